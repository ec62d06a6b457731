/* jquery.ux.date.js: the jQuery UX date picker, not shipped. */
