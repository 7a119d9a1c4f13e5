/*
 * Binds a ShareImageViewModel to a booking share image. It sets a background image loaded with
 * fallback, blur radius and load callback, the movie, time and seat texts, and a barcode drawable.
 * The barcode is held in an observable field, so unlike the other values it can change without a
 * new view model. Slot 0 tracks that field: onFieldChange sets the 0x1 bit, and executeBindings
 * then updates only the barcode image. A new view model (0x2) or invalidateAll (0x4) reloads
 * everything.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;


public class ShareBookingImageBindingImpl extends ShareBookingImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 6 is the brand image, found by id because it has no binding tag.
        sViewsWithIds.put(R.id.brand, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ShareBookingImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 7 covers slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShareBookingImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one listener slot for an observable field, which is slot 0 for the
        // barcode drawable.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.backgroundImage.setTag(null);
        this.barcodeImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.movie.setTag(null);
        this.seat.setTag(null);
        this.time.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x6 and 0x7 masks, so the first pass loads every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 passes both masks, so a new model reloads the texts and background and also
            // re-registers on its barcode field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so any other slot falls through to false.
                return onChangeViewModelBarCodeDrawable((nz.co.garlerex.android.movie.abc.observables.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBarCodeDrawable(nz.co.garlerex.android.movie.abc.observables.ObservableField<android.graphics.drawable.Drawable> ViewModelBarCodeDrawable, int fieldId) {
        // Only a whole-field change, BR._all, marks the barcode dirty and is reported as handled.
        // Any other fieldId returns false without setting a bit.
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
            // Copying and clearing the flags together means a barcode change arriving during this
            // pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetBgImageUrl = null;
        android.graphics.drawable.Drawable viewModelBarCodeDrawableGet = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelBarCodeDrawable = null;
        java.lang.String viewModelMovie = null;
        int viewModelRadiusBlur = 0;
        java.lang.String viewModelGetTime = null;
        java.lang.String viewModelGetBgFallbackImageUrl = null;
        java.lang.String viewModelCinemaWithSeats = null;
        io.reactivex.CompletableEmitter viewModelGetBgImageLoadCallback = null;
        nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



            // Skipped when only the barcode changed (0x1), so the background image is not reloaded
            // for a barcode update.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bgFallbackImageUrl
                        viewModelGetBgFallbackImageUrl = viewModel.getBgFallbackImageUrl();
                        // read viewModel.bgImageUrl
                        viewModelGetBgImageUrl = viewModel.getBgImageUrl();
                        // read viewModel.cinemaWithSeats
                        viewModelCinemaWithSeats = viewModel.getCinemaWithSeats();
                        // read viewModel.radiusBlur
                        viewModelRadiusBlur = viewModel.getRadiusBlur();
                        // read viewModel.time
                        viewModelGetTime = viewModel.getTime();
                        // read viewModel.movie
                        viewModelMovie = viewModel.getMovie();
                        // read viewModel.bgImageLoadCallback
                        viewModelGetBgImageLoadCallback = viewModel.getBgImageLoadCallback();
                    }
            }

                if (viewModel != null) {
                    // read viewModel.barCodeDrawable
                    viewModelBarCodeDrawable = viewModel.getBarCodeDrawable();
                }
                // Points listener slot 0 at the current model's barcode field. A replaced model's
                // old field then stops triggering rebinds; with a null field the slot is left
                // empty.
                updateRegistration(0, viewModelBarCodeDrawable);


                // A null field leaves the drawable null, which clears the barcode image below.
                if (viewModelBarCodeDrawable != null) {
                    // read viewModel.barCodeDrawable.get()
                    viewModelBarCodeDrawableGet = viewModelBarCodeDrawable.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The default landscape drawable is resolved from the background view's context on
            // every reload and passed to Bindings.loadImage with the other values.
            nz.co.garlerex.android.movie.abc.binding.Bindings.loadImage(this.backgroundImage, viewModelGetBgImageUrl, viewModelGetBgFallbackImageUrl, null, 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(backgroundImage.getContext(), R.drawable.movie_default_image_landscape), 0, viewModelGetBgImageLoadCallback, viewModelRadiusBlur);
            TextViewBindingAdapter.setText(this.movie, viewModelMovie);
            TextViewBindingAdapter.setText(this.seat, viewModelCinemaWithSeats);
            TextViewBindingAdapter.setText(this.time, viewModelGetTime);
        }
        // Covers all three bits, so the barcode is refreshed on its own change, on a new model and
        // on invalidation.
        if ((dirtyFlags & 0x7L) != 0) {

            this.barcodeImage.setImageDrawable(viewModelBarCodeDrawableGet);
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.barCodeDrawable
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
