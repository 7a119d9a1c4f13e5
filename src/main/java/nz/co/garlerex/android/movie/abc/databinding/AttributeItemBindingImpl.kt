/*
 * Holds the per-instance state of the attribute icon binding and writes a SessionAttributeModel
 * onto its single ImageView. setAttributeItem stores the model, raises bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags under the lock, then sets the content
 * description and hands the image URL to Bindings.loadImage. The root view itself is slot 0 and
 * becomes attributeImage, so there is no separate container to tag.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings

/**
 * Binds layout attribute_item: one session attribute (experience) icon.
 * Dirty bits: 0x1 = attributeItem; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class AttributeItemBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : AttributeItemBinding(bindingComponent, root, 0,
    bindings[0] as android.widget.ImageView
) {

    /**
     * One slot: the root ImageView, found by its binding tag.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds))

    private var mDirtyFlags = -1L

    init {
        // Clears the tag mapBindings used to find the slot; setRootTag then tags the root so the
        // binding can be found from the view.
        attributeImage.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Sets only the full-rebind bit, so the first pass runs with whatever model has been set,
        // or with none.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.attributeItem -> setAttributeItem(variable as nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel?)
            else -> return false
        }
        return true
    }

    override fun setAttributeItem(attributeItem: nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel?) {
        // Field before flag: the pass that follows reads mAttributeItem, so the value must already
        // be in place.
        mAttributeItem = attributeItem
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.attributeItem)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Shifts past 0x1 and 0x2, so localFieldId 0 would set 0x4; this binding passes 0 as its
        // local field count.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val attributeItem = mAttributeItem
        // Any raised bit reloads both properties; the flags are not checked one by one.
        if (dirtyFlags != 0L) {
            // Uses description and falls back to attributeShortName only when description is null,
            // so an empty description is kept. With attributeItem null both are null and the
            // description is cleared.
            attributeImage.contentDescription = attributeItem?.description ?: attributeItem?.attributeShortName
            // Called on every pass that has a raised bit, even when imageUrl has not changed.
            Bindings.loadImage(attributeImage, attributeItem?.imageUrl)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
