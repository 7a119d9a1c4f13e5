/*
 * Concrete binding for a loyalty reward card: it maps the CardView root and four child views, then
 * writes the reward's title and image from the current LoyaltyRewardViewData. setViewData stores
 * the value, flags bit 0x1, notifies listeners of BR.viewData and schedules a rebind, and
 * executeBindings later reads the stored value once and applies it. No observable fields are
 * registered (local field count 0), so only setViewData or invalidateAll trigger a refresh.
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
 * Binds layout list_item_loyalty_reward: a reward of the member; tapping it opens the reward.
 * Dirty bits: 0x1 = viewData; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemLoyaltyRewardBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemLoyaltyRewardBinding(bindingComponent, root, 0,
    bindings[4] as com.google.android.material.chip.Chip,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.ImageView,
    bindings[2] as android.widget.TextView
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        rewardImage.tag = null
        rewardTitle.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Overwrites the flags with the full-rebind bit only; because executeBindings rewrites
        // both views for any nonzero flag, this has the same effect as a viewData change.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewData -> setViewData(variable as nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardViewData?)
            else -> return false
        }
        return true
    }

    override fun setViewData(viewData: nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardViewData?) {
        mViewData = viewData
        // ORs rather than assigns, so a full-rebind request already pending is not lost.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewData)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewData = mViewData
        // Any set bit rebinds everything; after setViewData(null), for example, the title is set
        // to null and a null URL is passed to the image loader.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(rewardTitle, viewData?.title)
            // The same attribute R.attr.concessionDefaultImage is passed in two argument slots,
            // with the other arguments null or 0 for every row.
            Bindings.loadImage(rewardImage, viewData?.imageUrl, null, null, R.attr.concessionDefaultImage, null, R.attr.concessionDefaultImage, null, 0)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Slots 3 and 4 are found by view id because those views carry no binding expression;
         * slots 1 and 2 are bound views found by their binding tags, matching the indices the
         * primary constructor casts.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.reward_detail_info, 3)
            put(R.id.chip, 4)
        }
    }
}
