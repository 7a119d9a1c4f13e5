/*
 * Immutable state for the add-tip screen, with every amount already formatted as display text.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

data class AddTipViewData(
    val tipOptions: List<String> = emptyList(),
    val selectedTipOptionIndex: Int? = null,
    val foodAndDrinkTotal: String = "",
    val tipTotal: String = "",
    val tipCustomPercent: String = "",
    val orderTotalWithTip: String = "",
    val currencySymbol: String = ""
) {
    /**
     * Strips the leading symbol and thousands commas, so "$1,234.50" with symbol "$" becomes
     * "1234.50".
     */
    val tipTotalNoCurrencySymbol: String
        get() = tipTotal.removePrefix(currencySymbol)
            .replace(",", "")

    fun getTipDisplayOption(index: Int) = tipOptions.getOrNull(index)
}
