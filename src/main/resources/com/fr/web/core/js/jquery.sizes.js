/* jquery.sizes.js: the jQuery sizes plugin, not shipped. */
