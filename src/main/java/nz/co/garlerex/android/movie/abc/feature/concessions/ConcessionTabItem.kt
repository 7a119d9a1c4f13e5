/*
 * Declares the tab item and the pair it holds; quantity is mutable so a count can change in place.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

/**
 * A menu tab as the grid shows it: its items with the quantity of each already in the order.
 */
class ConcessionTabItem : TabItemBase<ConcessionItemWithQuantity>()

data class ConcessionItemWithQuantity(val concessionItem: PurchasableConcession, var quantity: Int)
