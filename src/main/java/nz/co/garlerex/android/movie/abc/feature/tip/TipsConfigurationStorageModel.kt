package nz.co.garlerex.android.movie.abc.feature.tip

/**
 * A cinema's tip options as kept on the device; a null cinema id is the chain-wide fallback.
 */
data class TipsConfigurationStorageModel(val cinemaId: String?, val tipValues: List<TipValueStorageModel>)

/**
 * A tip option as kept on the device: a whole percent, and whether it is preselected.
 */
data class TipValueStorageModel(val value: Int, val isDefault: Boolean)
