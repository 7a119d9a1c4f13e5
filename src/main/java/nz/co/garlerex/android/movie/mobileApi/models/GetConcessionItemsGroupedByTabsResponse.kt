/*
 * Holds concession tabs with error text and a response code, which default to empty and zero.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class GetConcessionItemsGroupedByTabsResponse(
    val concessionTabs: Array<ConcessionTabEntity>,
    val errorDescription: String = "",
    val responseCode: Int = 0
)
