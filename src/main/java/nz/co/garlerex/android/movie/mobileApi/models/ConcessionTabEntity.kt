/*
 * Groups a tab's int id and name with its concession items, which may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class ConcessionTabEntity(
        val id: Int,
        val name: String,
        val concessionItems : List<ConcessionItemEntity>?
) {

}
