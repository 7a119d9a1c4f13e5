package nz.co.garlerex.android.movie.abc.utils

import android.view.View

import nz.co.garlerex.android.movie.abc.R

/** Animations applied to the content view while the menu drawer slides. */
object DrawerAnimationUtil {
    /**
     * Scale height of content view when drawer is sliding.
     */
    private const val CONTENT_HEIGHT_REDUCTION_PERCENT = 0.2f

    /**
     * Animate [contentView] by the slide offset of [drawerView].
     */
    fun applyMenuDrawerSlideAnimation(
            contentView: View,
            drawerView: View,
            slideOffset: Float
    ) {
        // slideOffset runs from 0 (closed) to 1 (open), so the content moves right by the drawer's
        // full width when fully open.
        val x = drawerView.width * slideOffset
        // Shrinks linearly to 80% at full open; e.g. offset 0.5 gives 1 - 0.2 * 0.5 = 0.9.
        val heightPercent = 1f - (CONTENT_HEIGHT_REDUCTION_PERCENT * slideOffset)
        contentView.x = x
        contentView.scaleX = heightPercent
        contentView.scaleY = heightPercent
        contentView.translationZ = contentView.resources.getDimension(R.dimen.menu_drawer_animation_content_elevation) * slideOffset
    }
}
