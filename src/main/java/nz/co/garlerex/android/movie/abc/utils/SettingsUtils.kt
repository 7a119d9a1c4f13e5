/*
 * Derives settings facts: an App Store id taken from a store link, and whether payment can only go
 * through the web.
 */
package nz.co.garlerex.android.movie.abc.utils

import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentMethod

object SettingsUtils {
    fun appStoreId(storeUrl: String): String? {
        val result = if (!storeUrl.contains("itunes.apple.com", true)) null else{
            val idRegExp = "id([\\d]*)".toRegex()
            idRegExp.find(storeUrl)?.value
        }
        return result
    }

    /**
     * True only when the method is WEB and both gift card and loyalty point payment are off.
     */
    fun isWebPaymentOnly(appSettings: AppSettings) =
        appSettings.paymentMethod == PaymentMethod.WEB
            && !appSettings.isGiftCardPaymentEnabled
            && !appSettings.isLoyaltyPointPaymentEnabled
}
