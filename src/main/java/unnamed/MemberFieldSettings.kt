/*
 * Three independent flag sets, each defaulting every field to off, so a settings object built with
 * no arguments shows nothing, requires nothing and allows no edits.
 */
package unnamed

/**
 * Which member fields the loyalty server shows, requires and lets the member edit.
 */
data class MemberFieldSettings(
    val DisplayFields: Fields = Fields(),
    val RequiredFields: Fields = Fields(),
    val EditFields: Fields = Fields()
) {
    /**
     * One flag per member field; the same shape serves the display, required and edit sets.
     */
    data class Fields(
        val FirstName: Boolean = false,
        val LastName: Boolean = false,
        val Address: Boolean = false,
        val Email: Boolean = false,
        val NationalId: Boolean = false,
        val ExternalId: Boolean = false,
        val Birthday: Boolean = false,
        val Gender: Boolean = false,
        val MobilePhone: Boolean = false,
        val HomePhone: Boolean = false,
        val FavouriteSite: Boolean = false
    )
}
