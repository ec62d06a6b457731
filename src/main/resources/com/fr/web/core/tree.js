// The reportlets list ({text, path} / {text, children}) as nested list items linking to each reportlet.
function showReportlets(nodes) {
    var s = "";
    for (var i = 0; i < nodes.length; i++) {
        var n = nodes[i];
        s += "<li>" + (n.children ? n.text + "<ul>" + showReportlets(n.children) + "</ul>"
            : "<a href='${servletURL}?reportlet=" + encodeURIComponent(n.path) + "'>" + n.text + "</a>") + "</li>";
    }
    return s;
}
