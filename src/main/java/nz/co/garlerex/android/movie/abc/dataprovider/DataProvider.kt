/*
 * Lets code that is not injected reach the singleton CardWalletData the injector built, so that
 * code reads the same saved cards.
 */
package nz.co.garlerex.android.movie.abc.dataprovider

import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.dataprovider.data.CardWalletData

/**
 * Hands out the data holders that code outside injection needs.
 */
@Singleton
class DataProvider @Inject constructor(private val cardWalletData: CardWalletData) {

    fun getCardWalletData(): CardWalletData = cardWalletData
}
