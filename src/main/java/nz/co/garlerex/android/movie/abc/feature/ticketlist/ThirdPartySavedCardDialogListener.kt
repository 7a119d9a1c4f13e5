/*
 * Passes on the ticket's name and type code, plus a loyalty recognition id that may be null.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Asked by the saved-cards dialog to open the dialog for adding a new card.
 */
interface ThirdPartySavedCardDialogListener {
    fun openThirdPartyAddCardDialog(ticketName: String, ticketTypeCode: String, loyaltyRecognitionId: String?)
}
