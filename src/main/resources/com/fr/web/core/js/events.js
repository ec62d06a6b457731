/* events.js: the event helper library, not shipped. */
