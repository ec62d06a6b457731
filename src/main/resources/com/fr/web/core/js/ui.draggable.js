/* ui.draggable.js: jQuery UI draggable, not shipped. */
