/*
 * Builds a resource drawable with explicit pixel bounds and an optional tint, and sets it as a
 * TextView's end compound drawable. The start, top and bottom drawables are kept.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

private fun createDrawable(
    context: Context,
    @DrawableRes drawableRes: Int,
    @DimenRes widthRes: Int,
    @DimenRes heightRes: Int,
    @ColorRes colorRes: Int? = null
): Drawable {
    // mutate gives this instance its own state, so the color filter does not change other
    // drawables loaded from the same resource.
    val drawable = context.resources.getDrawable(drawableRes, null).mutate()
    // The bounds are required because setCompoundDrawablesRelative draws using the drawable's
    // existing bounds.
    drawable.setBounds(
            0,
            0,
            context.resources.getDimensionPixelSize(widthRes),
            context.resources.getDimensionPixelSize(heightRes)
    )
    // SRC_IN keeps the drawable's alpha shape and replaces its colors with the given color.
    colorRes?.let { drawable.setColorFilter(
            PorterDuffColorFilter(ContextCompat.getColor(context, it), PorterDuff.Mode.SRC_IN)) }
    return drawable
}

fun TextView.setDrawableEnd(
        context: Context,
        @DrawableRes drawableRes: Int,
        @DimenRes widthRes: Int,
        @DimenRes heightRes: Int,
        @ColorRes colorRes: Int? = null,
        @DimenRes paddingRes: Int? = null
) {
    val drawable = createDrawable(context, drawableRes, widthRes, heightRes, colorRes)
    // Index 2 is the end slot, which is the right side in left-to-right layouts and the left side
    // in right-to-left ones; indices 0, 1 and 3 are reused unchanged.
    setCompoundDrawablesRelative(
            compoundDrawablesRelative[0],
            compoundDrawablesRelative[1],
            drawable,
            compoundDrawablesRelative[3]
    )
    paddingRes?.let {
        compoundDrawablePadding = context.resources.getDimensionPixelSize(it) }
}
