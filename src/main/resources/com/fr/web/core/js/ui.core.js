/* ui.core.js: jQuery UI core, not shipped. */
