/* ui.dialog.js: jQuery UI dialog, not shipped. */
