/*
 * Pairs a language tag with its text; either may be null.
 */
package unnamed

data class NameTranslation(val languageTag: String?, val text: String?)
