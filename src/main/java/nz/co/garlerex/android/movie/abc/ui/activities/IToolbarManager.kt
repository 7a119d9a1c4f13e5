/*
 * Lets a page remove and restore the shadow under the activity's toolbar.
 */
package nz.co.garlerex.android.movie.abc.ui.activities

/**
 * An activity whose toolbar shadow a page may hide while it shows its own bar under it.
 */
interface IToolbarManager {
    fun hideShadow()
    fun showShadow()
}
