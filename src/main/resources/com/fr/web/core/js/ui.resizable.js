/* ui.resizable.js: jQuery UI resizable, not shipped. */
