/*
 * Binds a SessionHeaderRowViewModel to a session header row. It sets the advance-sales message,
 * hides that message when it is empty, fills the title, and passes the title, censor rating and
 * rating URL to Bindings.loadImage for the title view. Clicks on the share icon go to the model's
 * onShareTap. Setters set bits in mDirtyFlags under the object lock and request a rebind;
 * executeBindings then takes and clears those bits, reads the model once and pushes its values to
 * the views.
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


public class SessionHeaderRowViewBindingImpl extends SessionHeaderRowViewBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 6 go to the barrier, the attributes container and its title. Slots 0 to 3 are
        // filled from tagged views during mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_icon_barrier, 4);
        sViewsWithIds.put(R.id.attributes_container, 5);
        sViewsWithIds.put(R.id.attributes_title, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback43;

    public SessionHeaderRowViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree into an array of 7, which must cover the highest
        // slot used, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SessionHeaderRowViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to. There are none, which
        // is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.google.android.flexbox.FlexboxLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (nz.co.garlerex.android.movie.abc.ui.views.EllipsizeTextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            );
        // Tags served only to find views during mapping, so each bound view has its tag cleared
        // for app use.
        this.advancedSalesMessage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowTitle.setTag(null);
        this.shareIcon.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback43 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback43 exists, because the first binding pass attaches that listener to
        // the share icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit, including the all-ones starting value, with 0x2 alone. 0x2
                // passes both the 0x3 value mask and the 0x2 listener mask, so the next pass
                // refreshes every view and reattaches the click listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true from any setter or invalidateAll until executeBindings clears the flags.
     */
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
        // Any other id than BR.viewModel is reported as not set so the caller can try another
        // binding.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 passes the 0x3 mask but not the 0x2 mask. A new model therefore refreshes texts
            // and visibility but does not set the click listener again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * sourceId is not checked, because the only callback here is created with id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel viewModel = mViewModel;



        // With no model bound, a tap on the share icon does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onShareTap();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter called during this pass
        // leaves a new bit and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAdvancedSalesMessage = null;
        boolean viewModelShareVisible = false;
        java.lang.String viewModelCensorRating = null;
        java.lang.String viewModelTitle = null;
        boolean viewModelAdvancedSalesMessageTfUtilCIsEmptyTypeJavaLangStringViewModelAdvancedSalesMessageTfUtilTRUE = false;
        nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl viewModelCensorRatingUrl = null;
        nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel viewModel = mViewModel;

        // 0x3 covers a new view model (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every value keeps its default: null texts, share icon hidden,
                // and the message hidden because TextUtils.isEmpty is given null.
                if (viewModel != null) {
                    // read viewModel.censorRatingUrl
                    viewModelCensorRatingUrl = viewModel.getCensorRatingUrl();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.advancedSalesMessage
                    viewModelAdvancedSalesMessage = viewModel.getAdvancedSalesMessage();
                    // read viewModel.censorRating
                    viewModelCensorRating = viewModel.getCensorRating();
                    // read viewModel.shareVisible
                    viewModelShareVisible = viewModel.getShareVisible();
                }


            // read !android.text.TextUtils.isEmpty(viewModel.advancedSalesMessage)
            viewModelAdvancedSalesMessageTfUtilCIsEmptyTypeJavaLangStringViewModelAdvancedSalesMessageTfUtilTRUE = !android.text.TextUtils.isEmpty(viewModelAdvancedSalesMessage);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a message of "" gives TextUtils.isEmpty true, so bindVisibility below
            // gets false.
            TextViewBindingAdapter.setText(this.advancedSalesMessage, viewModelAdvancedSalesMessage);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.advancedSalesMessage, viewModelAdvancedSalesMessageTfUtilCIsEmptyTypeJavaLangStringViewModelAdvancedSalesMessageTfUtilTRUE);
            TextViewBindingAdapter.setText(this.rowTitle, viewModelTitle);
            nz.co.garlerex.android.movie.abc.binding.Bindings.loadImage(this.rowTitle, viewModelTitle, viewModelCensorRating, viewModelCensorRatingUrl);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.shareIcon, viewModelShareVisible);
        }
        // Only invalidateAll sets 0x2. The listener is attached once, since it reads mViewModel at
        // tap time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.shareIcon.setOnClickListener(mCallback43);
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
