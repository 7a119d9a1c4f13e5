/*
 * Keeps a booking "start my order" card in step with an IBookingInfoStartMyOrderViewModel by way
 * of a bit set of dirty flags. setViewModel, invalidateAll and onFieldChange only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock, re-reads only the view-model values whose bits are set, re-registers the matching
 * observables and pushes the values into the views. Taps on the two buttons come back through
 * _internalCallbackOnClick, which forwards them to whatever view model is current at tap time.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import nz.co.garlerex.android.movie.abc.BR;

public class BookingInfoStartMyOrderBindingImpl extends BookingInfoStartMyOrderBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to collect; every
     * view here is reached through its index in the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    /**
     * Both callbacks are built once in the constructor and attached to the close and start buttons
     * on a full rebind; the number each is built with becomes the sourceId seen in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback86;
    @Nullable
    private final android.view.View.OnClickListener mCallback85;

    /**
     * The 8 is the number of view slots mapBindings collects from the layout, indexes 0 to 7,
     * which the private constructor then casts.
     */
    public BookingInfoStartMyOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BookingInfoStartMyOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed to super is the count of observable slots, matching localFieldId 0 to 7 in
        // onFieldChange; bindings 2 to 5 and 7 become the named views held by the base class.
        super(bindingComponent, root, 8
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared once each view is captured, and setRootTag then ties the root view to
        // this binding.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.startMyOrderButton.setTag(null);
        this.startMyOrderCloseButton.setTag(null);
        this.startMyOrderHeroText.setTag(null);
        this.startMyOrderMessage.setTag(null);
        this.startMyOrderTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback86 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 2);
        mCallback85 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets only bit 9 (0x200), which every mask in executeBindings includes, so
        // the first pass binds every view and also attaches the click listeners, whose block is
        // keyed on 0x200 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits, which is enough because bit
                // 9 on its own already triggers every block.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, between a change being recorded and
            // executeBindings clearing mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.viewModel is not handled here and returns false.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException for an object of another type; null passes and
            // leaves the binding with no view model.
            setViewModel((nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 8 (0x100) is in every view-model mask, so swapping the view model re-reads every
            // property and moves every observable registration onto the new object's fields.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used by updateRegistration in executeBindings: 0 message, 1
        // visible, 2 buttonText, 3 activityInProgress, 4 title, 5 showButton, 6 contentVisible, 7
        // heroText. Returning true tells the caller a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelActivityInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelShowButton((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelContentVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelHeroText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot id leaves the flags unchanged and requests nothing.
        return false;
    }
    /**
     * Each handler reacts only to BR._all, the id an ObservableField or ObservableBoolean reports
     * when its value is set, and ORs in its own single bit; any other fieldId returns false.
     */
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(androidx.databinding.ObservableBoolean ViewModelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(androidx.databinding.ObservableField<java.lang.String> ViewModelButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActivityInProgress(androidx.databinding.ObservableBoolean ViewModelActivityInProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowButton(androidx.databinding.ObservableBoolean ViewModelShowButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentVisible(androidx.databinding.ObservableBoolean ViewModelContentVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 (0x80) feeds only the hero text block, which tests it with mask 0x380.
     */
    private boolean onChangeViewModelHeroText(androidx.databinding.ObservableField<java.lang.String> ViewModelHeroText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a change recorded during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local. Each value below starts at null, false or 0,
        // and that default is what the views receive when the view model is null.
        nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelButtonText = null;
        java.lang.String viewModelButtonTextGet = null;
        androidx.databinding.ObservableBoolean viewModelVisible = null;
        boolean viewModelVisibleGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableBoolean viewModelShowButton = null;
        boolean viewModelShowButtonGet = false;
        androidx.databinding.ObservableBoolean viewModelContentVisible = null;
        boolean viewModelContentVisibleGet = false;
        boolean TextUtilsIsEmptyViewModelHeroTextGet = false;
        androidx.databinding.ObservableBoolean viewModelActivityInProgress = null;
        boolean viewModelActivityInProgressGet = false;
        boolean TextUtilsIsEmptyViewModelTitleGet = false;
        int viewModelSecondaryAccentColor = 0;
        boolean viewModelActivityInProgressGetBoolean = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelHeroText = null;
        java.lang.String viewModelHeroTextGet = null;
        boolean TextUtilsIsEmptyViewModelMessageGet = false;

        // 0x3ff covers bits 0 to 9; when none is set, no view-model getter runs.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // The accent color is a plain int, not an observable, so it is re-read only when the
            // view model is replaced (0x100) or on a full rebind (0x200); a later change inside
            // the same view model does not reach the button.
            if (((dirtyFlags & 0x300L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.secondaryAccentColor
                        viewModelSecondaryAccentColor = viewModel.getSecondaryAccentColor();
                    }
            }
            // Worked case: setting the message field fires onFieldChange(0, ..., BR._all), which
            // sets 0x1. Here 0x1 & 0x301 is non-zero, so only this block and the message block
            // near the end run, and the other seven properties are left alone.
            if (((dirtyFlags & 0x301L) != 0)) {


                    // read viewModel.message
                    viewModelMessage = (viewModel != null) ? viewModel.getMessage() : null;
                    // updateRegistration points listener slot 0 at the current message field, or
                    // drops it when the field is null, so later changes to that field return as
                    // onFieldChange case 0.
                    updateRegistration(0, viewModelMessage);

                    if (viewModelMessage != null) {
                        // read viewModel.message.get()
                        viewModelMessageGet = viewModelMessage.get();
                    }

                    // read !TextUtils.isEmpty(viewModel.message.get())
                    TextUtilsIsEmptyViewModelMessageGet = !android.text.TextUtils.isEmpty(viewModelMessageGet);
            }
            // Unlike the other blocks, the getter sits inside the null check; the result is the
            // same, since a null view model leaves viewModelVisible null.
            if (((dirtyFlags & 0x302L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getVisible();
                }
                updateRegistration(1, viewModelVisible);
                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }
            }
            if (((dirtyFlags & 0x304L) != 0)) {


                    // read viewModel.buttonText
                    viewModelButtonText = (viewModel != null) ? viewModel.getButtonText() : null;
                    updateRegistration(2, viewModelButtonText);

                    if (viewModelButtonText != null) {
                        // read viewModel.buttonText.get()
                        viewModelButtonTextGet = viewModelButtonText.get();
                    }
            }
            if (((dirtyFlags & 0x308L) != 0)) {


                    // read viewModel.activityInProgress
                    viewModelActivityInProgress = (viewModel != null) ? viewModel.getActivityInProgress() : null;
                    updateRegistration(3, viewModelActivityInProgress);

                    if (viewModelActivityInProgress != null) {
                        // read viewModel.activityInProgress.get()
                        viewModelActivityInProgressGet = viewModelActivityInProgress.get();
                    }

                    // read !viewModel.activityInProgress.get()
                    viewModelActivityInProgressGetBoolean = !viewModelActivityInProgressGet;
            }
            if (((dirtyFlags & 0x310L) != 0)) {


                    // read viewModel.title
                    viewModelTitle = (viewModel != null) ? viewModel.getTitle() : null;
                    updateRegistration(4, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }

                    // read !TextUtils.isEmpty(viewModel.title.get())
                    TextUtilsIsEmptyViewModelTitleGet = !android.text.TextUtils.isEmpty(viewModelTitleGet);
            }
            if (((dirtyFlags & 0x320L) != 0)) {


                    // read viewModel.showButton
                    viewModelShowButton = (viewModel != null) ? viewModel.getShowButton() : null;
                    updateRegistration(5, viewModelShowButton);

                    if (viewModelShowButton != null) {
                        // read viewModel.showButton.get()
                        viewModelShowButtonGet = viewModelShowButton.get();
                    }
            }
            if (((dirtyFlags & 0x340L) != 0)) {


                    // read viewModel.contentVisible
                    viewModelContentVisible = (viewModel != null) ? viewModel.getContentVisible() : null;
                    updateRegistration(6, viewModelContentVisible);

                    if (viewModelContentVisible != null) {
                        // read viewModel.contentVisible.get()
                        viewModelContentVisibleGet = viewModelContentVisible.get();
                    }
            }
            if (((dirtyFlags & 0x380L) != 0)) {


                    // read viewModel.heroText
                    viewModelHeroText = (viewModel != null) ? viewModel.getHeroText() : null;
                    updateRegistration(7, viewModelHeroText);

                    if (viewModelHeroText != null) {
                        // read viewModel.heroText.get()
                        viewModelHeroTextGet = viewModelHeroText.get();
                    }

                    // read !TextUtils.isEmpty(viewModel.heroText.get())
                    TextUtilsIsEmptyViewModelHeroTextGet = !android.text.TextUtils.isEmpty(viewModelHeroTextGet);
            }
        }
        // Listeners are attached only on a full rebind, and replacing the view model does not
        // reattach them; this works because the callbacks read mViewModel at tap time.
        if ((dirtyFlags & 0x200L) != 0) {

            this.mboundView0.setOnClickListener(null);
            this.startMyOrderButton.setOnClickListener(mCallback85);
            this.startMyOrderCloseButton.setOnClickListener(mCallback86);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // The same visible value feeds both bindVisibility and fadeView on the root card;
            // fadeView gets true here and false for the inner layout below.
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView0, viewModelVisibleGet);
            nz.co.garlerex.android.movie.abc.binding.Bindings.fadeView(this.mboundView0, viewModelVisibleGet, true);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.fadeView(this.mboundView1, viewModelContentVisibleGet, false);
        }
        // Example: with activityInProgress true, the progress bar gets true, and both the start
        // button's setEnabled and Bindings.setEnabled for the close button get false; with false,
        // all of these are reversed.
        if ((dirtyFlags & 0x308L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView6, viewModelActivityInProgressGet);
            this.startMyOrderButton.setEnabled(viewModelActivityInProgressGetBoolean);
            nz.co.garlerex.android.movie.abc.binding.Bindings.setEnabled(this.startMyOrderCloseButton, viewModelActivityInProgressGetBoolean);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // convertColorToDrawable wraps the int in a ColorDrawable; with a null view model the
            // color stays 0, which is fully transparent.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.startMyOrderButton, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelSecondaryAccentColor));
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startMyOrderButton, viewModelButtonTextGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.startMyOrderButton, viewModelShowButtonGet);
        }
        // The hero text, message and title views each get their text plus a visibility flag that
        // is true only for non-empty text, so a null or empty string passes false.
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startMyOrderHeroText, viewModelHeroTextGet);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.startMyOrderHeroText, TextUtilsIsEmptyViewModelHeroTextGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startMyOrderMessage, viewModelMessageGet);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.startMyOrderMessage, TextUtilsIsEmptyViewModelMessageGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startMyOrderTitle, viewModelTitleGet);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.startMyOrderTitle, TextUtilsIsEmptyViewModelTitleGet);
        }
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to the OnClickListener in the constructor: 1 for the start
        // button and 2 for the close button.
        int id = sourceId;
        switch(id) {

            case 1: {
                // mViewModel is read when the tap happens, so a tap before any view model is set,
                // or after it is cleared, does nothing.
                nz.co.garlerex.android.movie.abc.ui.fragments.components.info.IInfoPopoverViewModel viewModel = mViewModel;
                boolean viewModelNotNull = false;
                // viewModel != null
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.action();
                }
                break;
            }
            case 2: {
                nz.co.garlerex.android.movie.abc.ui.fragments.components.info.IInfoPopoverViewModel viewModel = mViewModel;
                boolean viewModelNotNull = false;
                // viewModel != null
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.dismiss();
                }
                break;
            }
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.message
        flag 1 (0x2L): viewModel.visible
        flag 2 (0x4L): viewModel.buttonText
        flag 3 (0x8L): viewModel.activityInProgress
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.showButton
        flag 6 (0x40L): viewModel.contentVisible
        flag 7 (0x80L): viewModel.heroText
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
