/*
 * Tests CurrencyDisplayFormatter with cinema data and payment settings. A cinema's currency code
 * gives that currency's symbol, while an unknown code, an unknown cinema or a null cinema falls
 * back to the settings' symbol. The default locale is set to US for the test and restored
 * afterwards, since number formatting depends on it.
 */
package nz.co.garlerex.android.movie.abc.formatting

import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.models.Cinema
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Locale

class PriceAndSeatFormattingTest {
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    /** Settings that answer only the currency symbol. */
    private val paymentSettings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PaymentSettings::class.java)) { _, method, _ ->
        if (method.name == "getCurrencySymbol") "$" else throw UnsupportedOperationException(method.name)
    } as PaymentSettings

    @Test
    fun pricesUseTheCinemaCurrencyOrTheAppSymbol() {
        Locale.setDefault(Locale.US)
        val cinemas = CinemaData().apply {
            data = listOf(Cinema().apply { id = "EU"; currencyCode = "EUR" }, Cinema().apply { id = "XX"; currencyCode = "ZZZ" })
        }
        val formatter = CurrencyDisplayFormatter(paymentSettings, cinemas)
        // 123450 cents is 1234.50, and US grouping writes it as 1,234.50 after the euro sign.
        assertEquals("€1,234.50", formatter.formatCurrency("EU", 123450))
        // An unknown currency code or cinema falls back to the app's symbol.
        assertEquals("$0.99", formatter.formatCurrency("XX", 99L))
        // A cinema missing from the list gets the app's symbol, with the minus sign placed ahead
        // of it for −250 cents.
        assertEquals("-$2.50", formatter.formatCurrency("nowhere", -250))
        assertEquals("$", formatter.getCurrencySymbol(null))
    }
}
