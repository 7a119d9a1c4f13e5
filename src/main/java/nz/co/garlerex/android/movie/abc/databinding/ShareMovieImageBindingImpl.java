/*
 * Binds a ShareImageViewModel to a share layout with seven mapped slots: a background image, a
 * poster image, and text views for cinema, movie and time. setViewModel and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings later copies and clears those bits under
 * the object lock, reads the view-model getters once, and updates every bound view together. The
 * model is never observed, so a change made inside the same model shows only after setViewModel or
 * invalidateAll is called again.
 */
package nz.co.garlerex.android.movie.abc.databinding;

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

public class ShareMovieImageBindingImpl extends ShareMovieImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the brand view, found by its id, to slot 6, the last of seven slots. It gets no bound
     * value.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout from slot 0. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    // bit 0: viewModel changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brand, 6);
    }

    public ShareMovieImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the bindings array size: slot 0 is the root and slots 1 to 6 hold the children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ShareMovieImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The casts follow the superclass parameter
        // order, so brand in slot 6 is passed second.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[2]
        );
        // Views are already located, so their binding tags are cleared.
        this.backgroundImage.setTag(null);
        this.cinema.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.movie.setTag(null);
        this.time.setTag(null);
        this.trailImage.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops the view-model bit, since a full rebind covers it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id than BR.viewModel is refused and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel ViewModel) {
        // The model is stored before its bit is set, so the next pass reads the new model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's viewModel property; the views update later.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock used by the setters, so bits set during this pass are kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel viewModel = mViewModel;

        java.lang.String viewModelBgFallbackImageUrl = null;
        java.lang.String viewModelBgImageUrl = null;
        java.lang.String viewModelCinema = null;
        int viewModelRadiusBlur = 0;
        String viewModelPosterImageUrl = null;
        String viewModelTime = null;
        java.lang.String viewModelMovie = null;
        io.reactivex.CompletableEmitter viewModelBgImageLoadCallback = null;
        io.reactivex.CompletableEmitter viewModelPosterImageLoadCallback = null;

        // 0x3 matches either bit. Flags 0x2 from invalidateAll give 0x2 & 0x3 = 2, so all
        // properties are read.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model leaves null texts, null URLs and callbacks, and a radius of 0, and
            // these are still pushed to the views.
            if (viewModel != null) {
                // read viewModel.bgFallbackImageUrl
                viewModelBgFallbackImageUrl = viewModel.getBgFallbackImageUrl();
                // read viewModel.bgImageUrl
                viewModelBgImageUrl = viewModel.getBgImageUrl();
                // read viewModel.cinema
                viewModelCinema = viewModel.getCinema();
                // read viewModel.radiusBlur
                viewModelRadiusBlur = viewModel.getRadiusBlur();
                // read viewModel.posterImageUrl
                viewModelPosterImageUrl = viewModel.getPosterImageUrl();
                // read viewModel.time
                viewModelTime = viewModel.getTime();
                // read viewModel.movie
                viewModelMovie = viewModel.getMovie();
                // read viewModel.bgImageLoadCallback
                viewModelBgImageLoadCallback = viewModel.getBgImageLoadCallback();
                // read viewModel.posterImageLoadCallback
                viewModelPosterImageLoadCallback = viewModel.getPosterImageLoadCallback();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background gets the model's blur radius and the landscape default drawable.
            Bindings.loadImage(this.backgroundImage, viewModelBgImageUrl, viewModelBgFallbackImageUrl, null, 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backgroundImage.getContext(), R.drawable.movie_default_image_landscape), 0
                    , viewModelBgImageLoadCallback, viewModelRadiusBlur);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cinema, viewModelCinema);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movie, viewModelMovie);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, viewModelTime);
            // The poster URL is passed twice, as primary and fallback, and 0 goes where the
            // background passes viewModelRadiusBlur.
            Bindings.loadImage(this.trailImage, viewModelPosterImageUrl, viewModelPosterImageUrl, null, 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.trailImage.getContext(), R.drawable.movie_default_image_landscape), 0
                    , viewModelPosterImageLoadCallback, 0);
        }
    }
}
