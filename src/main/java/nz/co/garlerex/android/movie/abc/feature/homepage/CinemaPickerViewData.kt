package nz.co.garlerex.android.movie.abc.feature.homepage

/*
 * Site details for cinema picker view
 */
data class CinemaPickerViewData(
        val id: String,
        val name: String,
        var isSelected: Boolean = false
)
