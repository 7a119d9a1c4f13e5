/*
 * Lets callers empty just the basket; OrderStateImpl implements it and also calls it from
 * clearOrder.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data

interface IBasketManager {

    /**
     * Empties the basket (tickets, seats, food and drink, fees) but keeps the order's cinema,
     * film, flow and chosen date.
     */
    fun clearBasketPartial()
}
