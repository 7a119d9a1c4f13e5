/*
 * Binds a ShareImageViewModel to a share-image layout with eight mapped slots: a background image,
 * a poster image, and text views for cinema, movie, time and an invitation. setViewModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads every view-model property once, and pushes the
 * values into the views. No observable field is registered and onFieldChange always declines, so a
 * change inside the same view model reaches the views only after setViewModel or invalidateAll is
 * called again.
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

public class ShareImageBindingImpl extends ShareImageBinding {

    /**
     * Null because the layout includes no other layouts through mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the brand view to slot 7, the last of the eight slots. It is located by its id rather
     * than by a binding tag and gets no bound value.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout taken from slot 0. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    // bit 0: viewModel changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brand, 7);
    }

    public ShareImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: slot 0 is the root and slots 1 to 7 hold the child
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ShareImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to. The casts must follow
        // the superclass constructor's parameter order, so slot numbers do not run in sequence
        // (brand is slot 7 but is passed second).
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Views are already located, so their binding tags are cleared.
        this.backgroundImage.setTag(null);
        this.cinema.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.movie.setTag(null);
        this.time.setTag(null);
        this.trailImage.setTag(null);
        this.welcome.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with only the full-rebind bit and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: a full rebind covers the view-model bit, so that bit is
            // dropped.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit waits for executeBindings, for example 0x1 right after
            // setViewModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id than BR.viewModel returns false so the caller knows it was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel ViewModel) {
        // The field is stored before the bit is set, so a pass that sees the bit reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel property changed; the views update
        // later, in executeBindings.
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
        // Copy and clear under the same lock the setters use, so bits set while this pass runs are
        // kept for the next pass.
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
        String viewModelInvitation = null;
        io.reactivex.CompletableEmitter viewModelPosterImageLoadCallback = null;

        // 0x3 covers both bits. After setViewModel the flags are 0x1, and 0x1 & 0x3 = 1, so every
        // property is read.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model, every local keeps its default: text views get null, loadImage
            // gets null URLs and callbacks, and the radius is 0.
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
                // read viewModel.invitation
                viewModelInvitation = viewModel.getInvitation();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The background uses the model's blur radius and the landscape default drawable.
            Bindings.loadImage(this.backgroundImage, viewModelBgImageUrl, viewModelBgFallbackImageUrl, null, 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.backgroundImage.getContext(), R.drawable.movie_default_image_landscape), 0
                    , viewModelBgImageLoadCallback, viewModelRadiusBlur);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cinema, viewModelCinema);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.movie, viewModelMovie);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, viewModelTime);
            // The poster URL is passed as both the primary and the fallback URL, and 0 goes where
            // the background passes viewModelRadiusBlur.
            Bindings.loadImage(this.trailImage, viewModelPosterImageUrl, viewModelPosterImageUrl, null, 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.trailImage.getContext(), R.drawable.movie_default_image_landscape), 0
                    , viewModelPosterImageLoadCallback, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.welcome, viewModelInvitation);
        }
    }
}
