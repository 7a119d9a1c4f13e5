/*
 * Binds a ShareImageViewModel to a share layout with a background image, a barcode image, and text
 * views for cinema, movie, seats and time. Its one observable is the model's barcode drawable
 * field, registered in slot 0. A change to that field sets only bit 0, so the next pass refreshes
 * the barcode image alone. setViewModel sets bit 1 and invalidateAll sets bit 2, and either one
 * rebinds every view. Changes are picked up in executeBindings, which copies and clears
 * mDirtyFlags under the object lock and then chooses views by mask.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel;

public class ShareImageNormalBindingImpl extends ShareImageNormalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout from slot 0. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    // bit 0: barCodeDrawable changed, bit 1: viewModel changed, bit 2: full rebind
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The brand view is found by id and put in slot 7. It gets no bound value.
        sViewsWithIds.put(R.id.brand, 7);
    }

    public ShareImageNormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ShareImageNormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields, matching registration slot 0 used for the
        // barcode drawable. The casts follow the superclass parameter order, not the slot order.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
        );
        // Views are already located, so their binding tags are cleared.
        this.backgroundImage.setTag(null);
        this.barcodeImage.setTag(null);
        this.cinema.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.movie.setTag(null);
        this.seat.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Sets flags to 0x4 and schedules the first bind. That pass reads everything, since 0x4
        // matches both the 0x7 and 0x6 masks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is kept, because it already covers bits 0 and 1.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false so the caller knows the value was not
        // taken.
        if (BR.viewModel == variableId) {
            setViewModel((ShareImageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ShareImageViewModel ViewModel) {
        // The model is stored before its bit is set, so the next pass reads the new model and
        // registers its barcode field.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the barcode drawable registered in executeBindings. Other slots return
                // false and cause no rebind.
                return onChangeViewModelBarCodeDrawable((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBarCodeDrawable(ObservableField<Drawable> ViewModelBarCodeDrawable, int fieldId) {
        // Only BR._all marks the barcode dirty. Returning true lets the base class request a
        // rebind, and any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock shared with the setters and the field callback, so bits
        // set during this pass wait for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelBarCodeDrawable = null;
        android.graphics.drawable.Drawable viewModelBarCodeDrawableGet = null;
        nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel viewModel = mViewModel;

        java.lang.String viewModelBgFallbackImageUrl = null;
        java.lang.String viewModelBgImageUrl = null;
        java.lang.String viewModelCinema = null;
        int viewModelRadiusBlur = 0;
        String viewModelTime = null;
        java.lang.String viewModelMovie = null;
        io.reactivex.CompletableEmitter viewModelBgImageLoadCallback = null;
        String viewModelSeats = null;

        // 0x7 matches any bit, so the barcode is re-read on every pass that has work.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.barCodeDrawable
                viewModelBarCodeDrawable = viewModel.getBarCodeDrawable();
            }
            // Moves the slot 0 listener to the current model's barcode field. With a null model
            // the local stays null.
            updateRegistration(0, viewModelBarCodeDrawable);


            // A null model or null field leaves the drawable null, so the barcode image is
            // cleared.
            if (viewModelBarCodeDrawable != null) {
                // read viewModel.barCodeDrawable.get()
                viewModelBarCodeDrawableGet = viewModelBarCodeDrawable.get();
            }
            // Text and background values are read only for bits 1 or 2. For example, flags 0x1
            // from a barcode change give 0x1 & 0x6 = 0, so this block is skipped.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bgFallbackImageUrl
                    viewModelBgFallbackImageUrl = viewModel.getBgFallbackImageUrl();
                    // read viewModel.bgImageUrl
                    viewModelBgImageUrl = viewModel.getBgImageUrl();
                    // read viewModel.cinema
                    viewModelCinema = viewModel.getCinema();
                    // read viewModel.radiusBlur
                    viewModelRadiusBlur = viewModel.getRadiusBlur();
                    // read viewModel.time
                    viewModelTime = viewModel.getTime();
                    // read viewModel.movie
                    viewModelMovie = viewModel.getMovie();
                    // read viewModel.bgImageLoadCallback
                    viewModelBgImageLoadCallback = viewModel.getBgImageLoadCallback();
                    // read viewModel.seats
                    viewModelSeats = viewModel.getSeats();
                }
            }
        }
        // Same mask as the read above, so views are not set from the null defaults when only the
        // barcode changed.
        if ((dirtyFlags & 0x6L) != 0) {

            // The background uses the model's blur radius and the landscape default drawable.
            Bindings.loadImage(this.backgroundImage, viewModelBgImageUrl, viewModelBgFallbackImageUrl, null, 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backgroundImage.getContext(), R.drawable.movie_default_image_landscape), 0
                    , viewModelBgImageLoadCallback, viewModelRadiusBlur);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cinema, viewModelCinema);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movie, viewModelMovie);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seat, viewModelSeats);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, viewModelTime);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass with any bit set, including a barcode-only change.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.barcodeImage, viewModelBarCodeDrawableGet);
        }
    }
}
