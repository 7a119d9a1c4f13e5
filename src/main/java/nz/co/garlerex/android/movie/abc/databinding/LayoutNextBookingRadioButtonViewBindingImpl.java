/*
 * Binds one next-booking delivery item, which contains two included layouts: a radio button and a
 * booking delivery option. It sets the visibility and alpha of its frames and a card from the view
 * model's state. It observes the view model itself as local field 1 and its bookingDeliverable
 * ObservableBoolean as local field 0; their callbacks set dirty bits that executeBindings uses to
 * decide what to recompute. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings all forward to the two child bindings, so the children refresh in the same pass
 * as this binding.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import nz.co.garlerex.android.movie.abc.BR;

public class LayoutNextBookingRadioButtonViewBindingImpl extends LayoutNextBookingRadioButtonViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots. Indices 0 to 3 are views in this layout, and 4 and 5 are the
        // included bindings. The radio button sits under view 0 at index 4, and the delivery
        // option sits under view 2 at index 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"radio_button_view"},
            new int[] {4},
            new int[] {nz.co.garlerex.android.movie.abc.R.layout.radio_button_view});
        sIncludes.setIncludes(2, 
            new String[] {"list_item_booking_delivery_option"},
            new int[] {5},
            new int[] {nz.co.garlerex.android.movie.abc.R.layout.list_item_booking_delivery_option});
        sViewsWithIds = null;
    }
    
    @Nullable
    private final nz.co.garlerex.android.movie.abc.databinding.RadioButtonViewBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @Nullable
    private final nz.co.garlerex.android.movie.abc.databinding.ListItemBookingDeliveryOptionBinding mboundView21;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView3;
    /**
     * The bits are: 0x1 bookingDeliverable changed, 0x2 view model replaced, 0x4 hasNextBooking
     * changed, 0x8 bookingItemViewModel changed, and 0x10 full refresh.
     */
    private long mDirtyFlags = -1L;

    public LayoutNextBookingRadioButtonViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutNextBookingRadioButtonViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: id 0 is bookingDeliverable and id 1 is the
        // view model.
        super(bindingComponent, root, 2);
        // mboundView0 is the included radio button binding from slot 4, not the root view; the
        // root LinearLayout is mboundView01 from slot 0.
        this.mboundView0 = (nz.co.garlerex.android.movie.abc.databinding.RadioButtonViewBinding) bindings[4];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (nz.co.garlerex.android.movie.abc.databinding.ListItemBookingDeliveryOptionBinding) bindings[5];
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (androidx.cardview.widget.CardView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 falls inside every mask used in executeBindings (0x1f, 0x17, 0x1a,
                // 0x12, 0x16), so every value is recomputed.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated together with this binding, so the next pass redraws them
        // too.
        mboundView0.invalidateAll();
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel ViewModel) {
        // Registering the view model as field 1 routes its property changes to onChangeViewModel;
        // passing null drops the listener.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids here match the updateRegistration calls: 0 for bookingDeliverable and 1 for the
        // view model.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBookingDeliverable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBookingDeliverable(androidx.databinding.ObservableBoolean ViewModelBookingDeliverable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property maps to its own bit: _all to 0x2, hasNextBooking to 0x4, bookingItemViewModel
     * to 0x8. Any other property returns false and triggers no rebind.
     */
    private boolean onChangeViewModel(nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.hasNextBooking) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.bookingItemViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasNextBooking = false;
        nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel viewModel = mViewModel;
        boolean viewModelBookingDeliverableNot = false;
        float viewModelHasNextBookingViewModelBookingDeliverableNotAlpha = 0.0f;
        boolean viewModelBookingDeliverableGet = false;
        boolean viewModelHasNextBookingViewModelBookingDeliverableNot = false;
        nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingItemContract.ViewModel viewModelBookingItemViewModel = null;
        androidx.databinding.ObservableBoolean viewModelBookingDeliverable = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x17 is every input bit except 0x8, because changing bookingItemViewModel
            // cannot affect hasNextBooking.
            if ((dirtyFlags & 0x17L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasNextBooking
                    hasNextBooking = viewModel.getHasNextBooking();
                }
                // These bits exist only in the local copy. 0x100 selects reading
                // bookingDeliverable below; 0x80 skips it, which leaves its negation false.
                if(hasNextBooking) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Mask 0x1a matches a replaced view model, a bookingItemViewModel change, or a full
            // refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.bookingItemViewModel
                    viewModelBookingItemViewModel = viewModel.getBookingItemViewModel();
                }
            }
        }
        // bookingDeliverable is only observed while there is a next booking
        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bookingDeliverable
                    viewModelBookingDeliverable = viewModel.isBookingDeliverable();
                }
                // If the view model is null, this passes null and removes the listener on id 0.
                updateRegistration(0, viewModelBookingDeliverable);


                if (viewModelBookingDeliverable != null) {
                    // read viewModel.bookingDeliverable.get()
                    viewModelBookingDeliverableGet = viewModelBookingDeliverable.get();
                }


                // read !viewModel.bookingDeliverable.get()
                viewModelBookingDeliverableNot = !viewModelBookingDeliverableGet;
        }

        // Example: hasNextBooking true and deliverable false give a flag of true, so the alpha is
        // 0.2 and the card is shown. With hasNextBooking false the flag is false, so the alpha is
        // 1.0 and the card is hidden.
        if ((dirtyFlags & 0x17L) != 0) {

                // read viewModel.hasNextBooking ? !viewModel.bookingDeliverable.get() : false
                viewModelHasNextBookingViewModelBookingDeliverableNot = ((hasNextBooking) ? (viewModelBookingDeliverableNot) : (false));


                // read (viewModel.hasNextBooking && !viewModel.bookingDeliverable.get()) ? (0.2f) : (1.0f)
                viewModelHasNextBookingViewModelBookingDeliverableNotAlpha = ((viewModelHasNextBookingViewModelBookingDeliverableNot) ? (0.2f) : (1.0f));
            if((dirtyFlags & 0x17L) != 0) {
                if(viewModelHasNextBookingViewModelBookingDeliverableNot) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // The radio button child receives this same view model, but only when it is replaced or
        // fully refreshed (mask 0x12).
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView0.setViewModel(viewModel);
        }
        // Mask 0x16 redraws the frame's visibility on a view model change, a hasNextBooking change
        // or a full refresh.
        if ((dirtyFlags & 0x16L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView1, hasNextBooking);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the dimming.
            if (getBuildSdkInt() >= 11) {
                this.mboundView2.setAlpha(viewModelHasNextBookingViewModelBookingDeliverableNotAlpha);
            }
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView3, viewModelHasNextBookingViewModelBookingDeliverableNot);
        }
        // The child receives the booking item view model when it is replaced or when the parent
        // view model changes.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView21.setViewModel(viewModelBookingItemViewModel);
        }
        // The children run after their view models were set above, so they draw the new values in
        // this same pass.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView21);
    }
}
