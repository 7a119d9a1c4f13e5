package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.models.WalletCard

/**
 * The signed-in member's saved cards; forgotten when the member signs out.
 */
@Singleton
class CardWalletData : DataHolder<List<WalletCard>>()
