/*
 * Binds a LoyaltyRewardDetailsViewData to the reward detail views and drives the included action
 * bar binding along with its own. Setting the view data marks bit 0x1 and schedules a pass.
 * executeBindings then sets the description text, loads the image, and runs the action bar's
 * pending bindings last. Invalidation, pending checks and the lifecycle owner are all passed on to
 * actionBar, so the nested binding keeps in step with this one. The title, price, expiry, chip and
 * button views are only located here, not bound.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout fragment_reward_detail: a reward's details with the button that leads to where it can be used.
 * Dirty bits: 0x1 = viewData; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentRewardDetailBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentRewardDetailBinding(bindingComponent, root, 1,
    bindings[3] as nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding,
    bindings[6] as android.widget.TextView,
    bindings[8] as android.widget.LinearLayout,
    bindings[9] as android.widget.TextView,
    bindings[10] as android.widget.Button,
    bindings[7] as com.google.android.material.chip.Chip,
    bindings[2] as android.widget.TextView,
    bindings[1] as android.widget.ImageView,
    bindings[5] as android.widget.TextView,
    bindings[4] as android.widget.TextView
) {

    /**
     * Eleven slots: 0 the root, 1 and 2 the image and description, 3 the action bar include, and 4
     * to 10 the views found through sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        rewardDetailImage.tag = null
        rewardDescription.tag = null
        // Marks actionBar as a binding nested in this one.
        setContainedBinding(actionBar)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // A full rebind here also invalidates the nested action bar, so both redraw on the next
        // pass.
        actionBar.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Pending when either this binding or the included action bar has work left.
        return actionBar.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewData -> setViewData(variable as nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewData?)
            else -> return false
        }
        return true
    }

    override fun setViewData(viewData: nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewData?) {
        mViewData = viewData
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewData)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Passes the owner on so the action bar binding works under the same lifecycle as this
        // one.
        actionBar.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // The only registered local field is 0, the action bar, so its change sets 0x4 shl 0 = 0x4
        // and requests a pass.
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
        // Field 0 follows actionBar, which as a binding is itself observable.
        updateRegistration(0, actionBar)
        // Any dirty bit rebinds both views; with viewData null the description is cleared and the
        // image gets a null url.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(rewardDescription, viewData?.description)
            // Loads imageUrl with R.attr.concessionDefaultImage given in two parameter slots;
            // every other argument is null or 0.
            Bindings.loadImage(rewardDetailImage, viewData?.imageUrl, null, null, R.attr.concessionDefaultImage, null, R.attr.concessionDefaultImage, null, 0)
        }
        // Runs the action bar's pending bindings after this one's, in the same pass.
        executeBindingsOn(actionBar)
    }

    companion object {
        /**
         * Root slot 0 holds one include named action_bar, inflated from R.layout.action_bar, whose
         * binding goes into slot 3.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(11).apply {
            setIncludes(0, arrayOf("action_bar"), intArrayOf(3), intArrayOf(R.layout.action_bar))
        }
        /**
         * These views are found by id and stored at slots 4 to 10 for the superclass fields.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.reward_title, 4)
            put(R.id.reward_price, 5)
            put(R.id.expire_date, 6)
            put(R.id.remaining, 7)
            put(R.id.footer, 8)
            put(R.id.help_text, 9)
            put(R.id.navigation_button, 10)
        }
    }
}
