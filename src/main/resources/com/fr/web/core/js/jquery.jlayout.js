/* jquery.jlayout.js: the jLayout jQuery plugin, not shipped. */
