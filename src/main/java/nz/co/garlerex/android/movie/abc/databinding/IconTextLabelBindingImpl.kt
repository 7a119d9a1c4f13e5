/*
 * Drives the icon_text_label views from three plain values. Each setter stores its value, ORs its
 * bit into mDirtyFlags under the lock, notifies listeners of that property and schedules a pass.
 * executeBindings takes and clears the flags; if any bit was set, it writes the icon, hides the
 * icon when there is none, sets the text and shows or hides the whole row. No observable slots are
 * registered (local field count 0), so only the setters and invalidateAll trigger passes.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout icon_text_label: a small label: an icon and a text, shown while visible is true.
 * Dirty bits: 0x1 = icon, 0x2 = text, 0x4 = visible; 0x8 = full rebind; the bits above it = observed fields that changed.
 */
class IconTextLabelBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : IconTextLabelBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.ImageView,
    bindings[2] as android.widget.TextView
) {

    /**
     * mapBindings gathers the 3 tagged views: slot 0 is the root row, 1 the icon and 2 the text.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * Starts with every bit set; invalidateAll in init narrows it to 0x8 before the first pass.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        iconTextLabelIcon.tag = null
        iconTextLabelText.tag = null
        setRootTag(root)
        // The first pass is only scheduled here, so the views stay blank until it runs or
        // executePendingBindings is called.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x8L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.icon -> setIcon(variable as android.graphics.drawable.Drawable?)
            BR.text -> setText(variable as String?)
            // Each cast accepts null; a value of another type throws ClassCastException.
            BR.visible -> setVisible(variable as Boolean?)
            else -> return false
        }
        return true
    }

    override fun setIcon(icon: android.graphics.drawable.Drawable?) {
        mIcon = icon
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        // notifyPropertyChanged informs anyone observing this binding object; the views wait for
        // the scheduled pass.
        notifyPropertyChanged(BR.icon)
        super.requestRebind()
    }

    override fun setText(text: String?) {
        mText = text
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.text)
        super.requestRebind()
    }

    override fun setVisible(visible: Boolean?) {
        mVisible = visible
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
        notifyPropertyChanged(BR.visible)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: local field 0 would set 0x10 and field 1 would set 0x10 shl 1 = 0x20, both
        // above the full-rebind bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x10L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // The values are read after the flags are cleared. A setter racing with this pass marks
        // its bit again, so its value shows on the next pass at the latest.
        val icon = mIcon
        val text = mText
        val visible = mVisible
        if (dirtyFlags != 0L) {
            // Every view is rewritten on any bit. For example, setText alone (0x2) also reapplies
            // the icon and both visibilities.
            iconTextLabelIcon.setImageDrawable(icon)
            // The icon view shows only when icon is non-null.
            Bindings.bindVisibility(iconTextLabelIcon, icon != null)
            TextViewBindingAdapter.setText(iconTextLabelText, text)
            // visible == true treats null and false alike as hidden, so the row stays hidden until
            // setVisible(true) is called.
            Bindings.bindVisibility(mboundView0, visible == true)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
