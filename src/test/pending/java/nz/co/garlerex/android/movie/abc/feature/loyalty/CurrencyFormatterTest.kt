package nz.co.garlerex.android.movie.abc.feature.loyalty

import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Test

class CurrencyFormatterTest {

    @Test
    fun formatsCentsWithSymbolSignAndGrouping() {
        val formatter = CurrencyFormatter("$", Locale.US)
        assertEquals("$1,234.56", formatter.format(123456))
        assertEquals("-$2.50", formatter.format(-250))
        assertEquals("0.07", CurrencyFormatter(null, Locale.US).format(7))
    }
}
