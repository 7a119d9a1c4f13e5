package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

/**
 * Data needed for each pay with points item
 */
data class PayWithPointsItemViewController(
    val idString: String,
    val itemName: String,
    val imageUrl: CdnUrl?,
    val itemNotes: String?,
    val regularPrice: String,
    val pointsCost: String,
    val itemState: ObservableField<PayWithPointsItemState>
)
