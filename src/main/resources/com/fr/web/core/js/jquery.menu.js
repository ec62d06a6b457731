/* jquery.menu.js: the jQuery menu plugin, not shipped. */
