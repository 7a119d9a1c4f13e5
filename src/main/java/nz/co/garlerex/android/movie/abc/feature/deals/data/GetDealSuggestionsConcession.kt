/*
 * Models a concession line, with nested alternate items, as a mutable data class and converts it
 * recursively into the ApiConcession request model. equals and hashCode are overridden so that the
 * child array is compared by content rather than by reference.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import unnamed.ApiConcession

data class GetDealSuggestionsConcession(var itemId: String? = null,
                                        var quantity: Int? = null,
                                        var parentSaleItemId: String? = null,
                                        var childAlternateItems: Array<GetDealSuggestionsConcession>? = null) {
    fun toApiModel() : ApiConcession {
        var childConcessions = arrayListOf<ApiConcession>()

        // Each child converts itself, so nesting of any depth is carried over; a null child array
        // yields an empty array in the API model, not null.
        childAlternateItems?.forEach { childConcessions.add(it.toApiModel())}
        return ApiConcession(itemId, quantity, parentSaleItemId, childConcessions.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetDealSuggestionsConcession

        if (itemId != other.itemId) return false
        if (quantity != other.quantity) return false
        if (parentSaleItemId != other.parentSaleItemId) return false
        if (!childAlternateItems.contentEquals(other.childAlternateItems)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemId?.hashCode() ?: 0
        // The nullable quantity is folded in as its Int value, with null counted as 0.
        result = 31 * result + (quantity ?: 0)
        result = 31 * result + (parentSaleItemId?.hashCode() ?: 0)
        result = 31 * result + (childAlternateItems?.contentHashCode() ?: 0)
        return result
    }
}
