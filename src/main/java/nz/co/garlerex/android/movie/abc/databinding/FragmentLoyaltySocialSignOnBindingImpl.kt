/*
 * Binds the sign-in controller to the member sign-in button, the sign-up link and a progress bar,
 * and sends their clicks back to the controller. The controller's showLoading is the one observed
 * field; its changes reach onFieldChange, which sets bit 0x4 and schedules a rebind. setController
 * sets bit 0x1. executeBindings clears the dirty word, attaches click listeners on a full rebind
 * and re-reads every controller value whenever any bit was set. The advert carousel and button
 * container are found by id and left alone here.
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
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout fragment_loyalty_social_sign_on: the sign-in choices: the member sign-in, the social sign-ins added at run time and sign up.
 * Dirty bits: 0x1 = controller; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentLoyaltySocialSignOnBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentLoyaltySocialSignOnBinding(bindingComponent, root, 1,
    bindings[4] as nz.co.garlerex.android.movie.abc.feature.advertising.advertpager.AdvertPagerComponent,
    bindings[5] as android.widget.LinearLayout,
    bindings[1] as android.widget.Button,
    bindings[3] as android.widget.ProgressBar,
    bindings[2] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * mapBindings fills six slots: the tagged views at 0 to 3 and the carousel and button
     * container, found by id, at 4 and 5.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.FrameLayout
    /**
     * Source ids 1 and 2 select the sign-in and sign-up actions in _internalCallbackOnClick.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    /**
     * All bits start set; the init block's invalidateAll reduces this to the full-rebind bit 0x2.
     */
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        // Only the views mapped by tag are cleared; slots 4 and 5 were found by id.
        ssoLoyaltySignIn.tag = null
        ssoSignUp.tag = null
        ssoProgress.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Other ids return false so the caller knows the variable is not part of this layout.
            BR.controller -> setController(variable as nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewController?)
            else -> return false
        }
        return true
    }

    override fun setController(controller: nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewController?) {
        mController = controller
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        // Notifies observers of the controller property, then schedules the pass that applies bit
        // 0x1.
        notifyPropertyChanged(BR.controller)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Only slot 0 exists, so showLoading changes set 0x4 shl 0 = 0x4.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val controller = mController
        // Re-registered each pass so the slot follows a new controller; null stops observing.
        updateRegistration(0, controller?.showLoading)
        // The constructor always sets 0x2, so both listeners are in place after the first pass.
        if (dirtyFlags and 0x2L != 0L) {
            ssoLoyaltySignIn.setOnClickListener(mCallback1)
            ssoSignUp.setOnClickListener(mCallback2)
        }
        if (dirtyFlags != 0L) {
            // loyaltyLoginText and showSignUpLink are not observed; they refresh only when some
            // bit is set, such as a controller change or a showLoading change.
            TextViewBindingAdapter.setText(ssoLoyaltySignIn, controller?.loyaltyLoginText)
            // A null controller or a null flag hides the sign-up link.
            Bindings.bindVisibility(ssoSignUp, controller?.showSignUpLink == true)
            Bindings.bindVisibility(ssoProgress, controller?.showLoading?.get() == true)
            // While showLoading is true the sign-in button is disabled and the progress bar is
            // shown; null counts as not loading.
            ssoLoyaltySignIn.isEnabled = controller?.showLoading?.get() != true
        }
    }

    /**
     * With no controller bound, a click has no effect.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val controller = mController
        when (sourceId) {
            1 -> controller?.onLoyaltySignInClick()
            2 -> controller?.onLoyaltySignUpClick()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Only the carousel and the button container are looked up by id; there are no includes,
         * so sIncludes is null.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.sso_advertising_carousel, 4)
            put(R.id.sso_button_container, 5)
        }
    }
}
