/* i18n.js: the localized message strings, not shipped. */
