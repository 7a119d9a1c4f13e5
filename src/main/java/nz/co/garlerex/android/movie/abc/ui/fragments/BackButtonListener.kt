package nz.co.garlerex.android.movie.abc.ui.fragments

/**
 * Hears the back button before the activity does; true means the press was handled.
 */
interface BackButtonListener {
    fun onBackPressed(): Boolean
}
