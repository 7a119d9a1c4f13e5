/*
 * Display calls for the pay-with-points page: listing items, showing or hiding progress, setting
 * the total text and moving on.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

/**
 * The pay-with-points page as its view controller drives it.
 */
interface PayWithPointsView {
    fun showItems(items: List<PayWithPointsItemViewController>)
    fun showProgress()
    fun hideProgress()
    fun updateOrderTotal(orderTotal: String)
    fun goToNextPage()
}
