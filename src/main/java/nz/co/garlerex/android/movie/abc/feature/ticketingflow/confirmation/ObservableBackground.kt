/*
 * Holds one background choice for data binding, either a colour or a drawable resource, and a
 * binding adapter applies it to any view bound with android:background. Each setter zeroes the
 * other field and then calls notifyChange, so at most one of the two is non-zero and bound views
 * run the adapter again.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.BindingAdapter

/**
 * A view background that is either a colour resource or a drawable resource; setting one replaces
 * the other and tells the bound views.
 */
class ObservableBackground : BaseObservable() {

    /**
     * 0 marks a field as unset, since Android never assigns 0 as a resource id.
     */
    private var color: Int = 0
    private var drawable: Int = 0

    @get:ColorRes
    val colorResource: Int
        get() = color

    @get:DrawableRes
    val drawableResource: Int
        get() = drawable

    fun setColorResource(@ColorRes colorResource: Int) {
        color = colorResource
        drawable = 0
        notifyChange()
    }

    fun setDrawableResource(@DrawableRes drawableResource: Int) {
        drawable = drawableResource
        color = 0
        notifyChange()
    }
}

/**
 * Applies the background; nothing set yet leaves the view's own background.
 */
@BindingAdapter("android:background")
fun setBackground(view: View, background: ObservableBackground?) {
    background ?: return
    when {
        background.drawableResource != 0 -> view.setBackgroundResource(background.drawableResource)
        // The colour resource is resolved to a colour int against the view's context and theme.
        background.colorResource != 0 -> view.setBackgroundColor(ContextCompat.getColor(view.context, background.colorResource))
    }
}
