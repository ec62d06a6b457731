/*
 * Builds the portal menu tree. readXML fills a node from a Node element's attributes and adds a
 * child FaceNode for each nested Node. toJSONConfig turns the tree into nested JSON for the
 * current user, dropping every node whose role list leaves out the user's role.
 */
package com.fr.web.face;

import com.fr.base.XMLReadable;
import com.fr.base.file.FaceManager;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.authentication.Authentication;
import com.fr.web.core.WebUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A node of the portal: &lt;Node name="..." reportlet="..." url="..." roles="a,b"&gt; with child Nodes.
 */
public class FaceNode implements XMLReadable {
	private String name;
	private String reportlet;
	private String url;
	private String roles;
	private final List children = new ArrayList();

	public void readXML(XMLableReader reader) {
		// The attribute pass sets this node's fields; each nested Node tag is then read into a new
		// child, which recurses the same way.
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			reportlet = reader.getAttr("reportlet");
			url = reader.getAttr("url");
			roles = reader.getAttr("roles");
		} else if ("Node".equals(reader.getTagName())) {
			FaceNode child = new FaceNode();
			reader.readXMLObject(child);
			children.add(child);
		}
	}

	public int getChildCount() {
		return children.size();
	}

	public FaceNode getChild(int index) {
		return (FaceNode) children.get(index);
	}

	/**
	 * {id, text, url, children}, or null when the node names roles and the user's role is not one of them.
	 */
	public JSONObject toJSONConfig(HttpServletRequest req, Authentication authentication, FaceManager faceManager,
								   String parentId, int index) {
		// The roles are split on commas as written, so roles="admin,sales" admits only those two
		// role names. A node without roles is shown to everyone, and a hidden node hides its whole
		// subtree.
		if (roles != null && !Arrays.asList(roles.split(",")).contains(authentication.getRoleName())) {
			return null;
		}
		// IDs chain from the parent and children are numbered from 1: under id root-1, the second
		// child gets root-1-2.
		String id = parentId + "-" + index;
		JSONArray array = new JSONArray();
		for (int i = 0; i < getChildCount(); i++) {
			JSONObject child = getChild(i).toJSONConfig(req, authentication, faceManager, id, i + 1);
			if (child != null) {
				array.put(child);
			}
		}
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("text", name);
		// A reportlet takes precedence over url and becomes a servlet link, such as
		// /ctx/servlet?reportlet=a.cpt.
		jo.put("url", reportlet != null ? WebUtils.createServletURL(req) + "?reportlet=" + reportlet : url);
		jo.put("children", array);
		return jo;
	}
}
