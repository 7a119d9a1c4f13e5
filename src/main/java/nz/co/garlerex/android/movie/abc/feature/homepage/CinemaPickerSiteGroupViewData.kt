package nz.co.garlerex.android.movie.abc.feature.homepage

/*
 * Site group details for cinema picker view
 */
data class CinemaPickerSiteGroupViewData(
        val name: String,
        val cinemas: List<CinemaPickerViewData>
)
