/* jquery.ux.js: the jQuery UX widget library, not shipped. */
