/*
 * The picker fragment implements this and receives tapped cinema rows through it.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

interface WatchNowCinemaPickerListener {
    fun onCinemaClicked(item: WatchNowCinemaPickerCinemaItem)
}
