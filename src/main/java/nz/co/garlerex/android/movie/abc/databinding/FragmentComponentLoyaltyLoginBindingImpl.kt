/*
 * Binds the loyalty sign-in form in both directions. Six observables of the view model drive the
 * title, hint, field text, button state and link visibility, while text watchers on the two input
 * fields write every edit back into the model's username and password. Clicks on the
 * forgot-password and sign-up links go through two numbered OnClickListener callbacks. Those
 * callbacks call back into this class, which forwards them to the model current at click time. As
 * on the other screens, setting the model or a change in an observed field marks a dirty bit and
 * schedules executeBindings.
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
 * Binds layout fragment_component_loyalty_login: the member sign-in form; the fragment handles the sign-in button itself.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentComponentLoyaltyLoginBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentComponentLoyaltyLoginBinding(bindingComponent, root, 6,
    bindings[10] as android.widget.LinearLayout,
    bindings[9] as android.widget.Button,
    bindings[11] as android.widget.FrameLayout,
    bindings[12] as android.widget.ProgressBar,
    bindings[0] as androidx.constraintlayout.widget.ConstraintLayout,
    bindings[2] as android.widget.TextView,
    bindings[7] as android.widget.TextView,
    bindings[6] as com.google.android.material.textfield.TextInputEditText,
    bindings[5] as com.google.android.material.textfield.TextInputLayout,
    bindings[8] as android.widget.TextView,
    bindings[1] as android.widget.TextView,
    bindings[4] as com.google.android.material.textfield.TextInputEditText,
    bindings[3] as com.google.android.material.textfield.TextInputLayout
), OnClickListener.Listener {

    /**
     * mapBindings fills 13 slots: tagged views 0 to 9 and the three id-matched views at 10 to 12,
     * matching the casts in the primary constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds))

    /**
     * The numbers are the source ids that _internalCallbackOnClick switches on: 1 is the
     * forgot-password link, 2 the sign-up link.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    private var mDirtyFlags = -1L

    init {
        loyaltyLoginContainer.tag = null
        loyaltyLoginTitle.tag = null
        loyaltyLoginDescription.tag = null
        loyaltyLoginUsernameLayout.tag = null
        loyaltyLoginUsername.tag = null
        loyaltyLoginPasswordLayout.tag = null
        loyaltyLoginPassword.tag = null
        loyaltyLoginForgotPassword.tag = null
        loyaltyLoginSignUp.tag = null
        loginButton.tag = null
        loyaltyLoginUsername.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                // A null Editable becomes an empty string; with no model set the edit is dropped.
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                // Setting username fires field slot 1, which schedules a pass that writes the same
                // text back. TextViewBindingAdapter.setText leaves the field alone when the text
                // is unchanged, so typing does not loop.
                viewModel?.username?.set(s)
            }
        })
        loyaltyLoginPassword.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                viewModel?.password?.set(s)
            }
        })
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Six slots give bits 0x4 up to 0x4 shl 5 = 0x80; an isLoginFormValid change (slot 3) sets
        // 0x4 shl 3 = 0x20.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        updateRegistration(0, viewModel?.usernameHintText)
        updateRegistration(1, viewModel?.username)
        updateRegistration(2, viewModel?.password)
        updateRegistration(3, viewModel?.isLoginFormValid)
        updateRegistration(4, viewModel?.isForgotPasswordAvailable)
        updateRegistration(5, viewModel?.isSignUpAvailable)
        // Listeners are set only on a full rebind, which invalidateAll requests at construction.
        // They need no refresh when the model changes, because the click handler reads mViewModel
        // at click time.
        if (dirtyFlags and 0x2L != 0L) {
            loyaltyLoginForgotPassword.setOnClickListener(mCallback1)
            loyaltyLoginSignUp.setOnClickListener(mCallback2)
        }
        if (dirtyFlags != 0L) {
            // title, description and showTitle are read directly and not observed, so a later
            // change to them shows only when some other change triggers a pass.
            TextViewBindingAdapter.setText(loyaltyLoginTitle, viewModel?.title)
            // Shown only when showTitle is true and there is text; for example showTitle true with
            // an empty title gives false.
            Bindings.bindVisibility(loyaltyLoginTitle, viewModel?.showTitle == true && !viewModel.title.isNullOrEmpty())
            TextViewBindingAdapter.setText(loyaltyLoginDescription, viewModel?.description)
            Bindings.bindVisibility(loyaltyLoginDescription, viewModel?.showTitle == true && !viewModel.description.isNullOrEmpty())
            loyaltyLoginUsernameLayout.hint = viewModel?.usernameHintText?.get()
            TextViewBindingAdapter.setText(loyaltyLoginUsername, viewModel?.username?.get())
            TextViewBindingAdapter.setText(loyaltyLoginPassword, viewModel?.password?.get())
            // Only a true isLoginFormValid enables the button; a null model or null value leaves
            // it disabled.
            loginButton.isEnabled = viewModel?.isLoginFormValid?.get() == true
            Bindings.bindVisibility(loyaltyLoginForgotPassword, viewModel?.isForgotPasswordAvailable?.get() == true)
            Bindings.bindVisibility(loyaltyLoginSignUp, viewModel?.isSignUpAvailable?.get() == true)
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        // Unknown source ids and a null model are ignored.
        when (sourceId) {
            1 -> viewModel?.launchForgotPassword()
            2 -> viewModel?.launchSignUp()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            // These three views have no bindings; listing their ids lets mapBindings place them in
            // slots 10 to 12 for the superclass fields.
            put(R.id.forgot_password_signup_container, 10)
            put(R.id.login_button_container, 11)
            put(R.id.login_spinner, 12)
        }
    }
}
