/* jLayout.js: the jLayout layout library, not shipped. */
