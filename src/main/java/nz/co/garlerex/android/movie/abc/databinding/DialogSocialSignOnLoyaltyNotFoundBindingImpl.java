/*
 * Keeps a dialog's views in step with a view model for a sign-on whose loyalty account was not
 * found. The view model arrives through setViewModel or setVariable, which sets bits in
 * mDirtyFlags and queues a rebind. executeBindings then reads the view model and writes only the
 * views whose bits are set. The view model's loading observable is watched as local field 0, so
 * its changes come back through onFieldChange as bit 0x1. Four click listeners made in the
 * constructor each carry a source id from 1 to 4, and every click returns to
 * _internalCallbackOnClick, which routes it by that id to a view-model action.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;

/**
 * Acts as the Listener that the four callback OnClickListener objects call back into with their
 * source id.
 */
public class DialogSocialSignOnLoyaltyNotFoundBindingImpl extends DialogSocialSignOnLoyaltyNotFoundBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other binding layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // tvSubtitle has an id but no binding expression, so mapBindings puts it in slot 7, after
        // the seven bound views in slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();


        sViewsWithIds.put(R.id.tvSubtitle, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The progress bar in slot 3, shown or hidden from viewModel.loading in executeBindings.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallbackLinkExisting;
    /**
     * Each callback holds a listener built with a fixed source id (link-existing 3, terms 4, close
     * 1, sign-up 2), and _internalCallbackOnClick switches on that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallbackTerms;
    @Nullable
    private final android.view.View.OnClickListener mCallbackClose;
    @Nullable
    private final android.view.View.OnClickListener mCallbackSignUp;

    /**
     * mapBindings walks the inflated tree from root and fills 8 slots: bound views in 0 to 6 and
     * tvSubtitle in 7. The private constructor then casts each slot to its view type.
     */
    public DialogSocialSignOnLoyaltyNotFoundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogSocialSignOnLoyaltyNotFoundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable local fields this binding can register; only field 0,
        // viewModel.loading, is used.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Each view is already held in a field taken from the bindings array, so its tag is
        // cleared.
        this.btnSignUpFacebook.setTag(null);
        this.imgClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.tvLinkExistingAccount.setTag(null);
        this.tvTermsAndConditions.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallbackLinkExisting = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 3);
        mCallbackTerms = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 4);
        mCallbackClose = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        mCallbackSignUp = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 2);
        // Queues the first pass, so listeners, title, button text and visibility are all written
        // before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4 rather than OR-ing it in. Every mask in
                // executeBindings (0x7, 0x6, 0x4) contains that bit, so the next pass rewrites
                // every view.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has views to write; the lock matches the
            // writers of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable of this layout. Any other id returns false and changes
        // nothing, and a value of the wrong type makes the cast throw ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies in masks 0x7 and 0x6, so a new view model refreshes the loading
            // visibility and the button text, but not the listeners or the title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the loading observable registered in executeBindings; no other id is
        // observed, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((nz.co.garlerex.android.movie.abc.observables.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(nz.co.garlerex.android.movie.abc.observables.ObservableBoolean ViewModelLoading, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true; a change reported
        // for any other property id returns false, so no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while the
            // views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLoadingViewINVISIBLEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        java.lang.String viewModelExternalIssuerName = null;
        nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel viewModel = mViewModel;
        java.lang.String btnSignUpFacebookAndroidStringSocialSignOnExternalLoginFailedSignUpButtonText = null;
        boolean viewModelLoadingGet = false;

        // Runs for bits 0x1, 0x2 or 0x4. Example: setViewModel with loading true leaves flags at
        // 0x2, so loading reads true, the sign-up button and the link text become INVISIBLE, and
        // the progress bar is given true.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                // Registering as field 0 moves the listener onto the current loading object, or
                // drops it when the view model or its loading is null, so that onFieldChange hears
                // later changes.
                updateRegistration(0, viewModelLoading);


                // With no view model or no loading object, loading counts as false and the button
                // and link stay VISIBLE.
                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read viewModel.loading.get() ? View.INVISIBLE : View.VISIBLE
                viewModelLoadingViewINVISIBLEViewVISIBLE = ((viewModelLoadingGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // The button text is rebuilt only for a new view model or a full invalidation. A loading
        // change sets only 0x1, which lies outside mask 0x6.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null view model leaves the issuer name null, and that null is still passed to
                // getString as the format argument.
                if (viewModel != null) {
                    // read viewModel.getExternalIssuerName()
                    viewModelExternalIssuerName = viewModel.getExternalIssuerName();
                }


                // read @string/social_sign_on_external_login_failed_sign_up_button_text
                btnSignUpFacebookAndroidStringSocialSignOnExternalLoginFailedSignUpButtonText = this.btnSignUpFacebook.getResources().getString(R.string.social_sign_on_external_login_failed_sign_up_button_text, viewModelExternalIssuerName);
        }
        // Only invalidateAll sets bit 0x4, so the listeners and the fixed title are written once
        // per full invalidation, not on every view-model or loading change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnSignUpFacebook.setOnClickListener(mCallbackSignUp);
            this.imgClose.setOnClickListener(mCallbackClose);
            this.tvLinkExistingAccount.setOnClickListener(mCallbackLinkExisting);
            this.tvTermsAndConditions.setOnClickListener(mCallbackTerms);
            android.widget.TextView tvTitleAndroidResourcesTvTitleAndroidResourcesTvTitle = this.tvTitle;
            android.content.res.Resources tvTitleAndroidResourcesTvTitleAndroidResourcesTvTitleAndroidResources = tvTitleAndroidResourcesTvTitleAndroidResourcesTvTitle.getResources();
            java.lang.String tvTitleAndroidStringSocialSignOnLoyaltyNotFoundTitle = tvTitleAndroidResourcesTvTitleAndroidResourcesTvTitleAndroidResources.getString(R.string.social_sign_on_loyalty_not_found_title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleAndroidStringSocialSignOnLoyaltyNotFoundTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSignUpFacebook, btnSignUpFacebookAndroidStringSocialSignOnExternalLoginFailedSignUpButtonText);
        }
        // INVISIBLE hides the sign-up button and the link but keeps their space in the layout. The
        // progress bar's visibility is set by Bindings.bindVisibility from the same boolean.
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnSignUpFacebook.setVisibility(viewModelLoadingViewINVISIBLEViewVISIBLE);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView3, viewModelLoadingGet);
            this.tvLinkExistingAccount.setVisibility(viewModelLoadingViewINVISIBLEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull3 = false;
        // viewModel
        nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel viewModel = mViewModel;



        // The source ids match the ones given to the listeners in the constructor: 1 close, 2 sign
        // up, 3 link existing account, 4 terms. mViewModel is read at click time, so a click made
        // before a view model is set does nothing.
        switch(sourceId) {
            case 3: {
                // viewModel
                nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel viewModel2 = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull2 = (viewModel2) != (null);




                if (viewModelJavaLangObjectNull2) {




                    viewModel2.signInExistingLoyaltyMember();
                }
                break;
            }
            case 4: {
                // viewModel
                nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel viewModel3 = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull3 = (viewModel3) != (null);




                if (viewModelJavaLangObjectNull3) {




                    viewModel3.showTermsAndConditions();
                }
                break;
            }
            case 1: {
                // viewModel
                nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel viewModel4 = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull1 = (viewModel4) != (null);




                if (viewModelJavaLangObjectNull1) {




                    viewModel4.close();
                }
                break;
            }
            case 2: {

                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);




                if (viewModelJavaLangObjectNull) {




                    viewModel.signUpWithExternalIssuer();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.loading.get() ? View.INVISIBLE : View.VISIBLE
        flag 4 (0x10L): viewModel.loading.get() ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/

}
