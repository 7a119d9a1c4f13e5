/*
 * Binds a SessionsEmptyContainerModel to a container with a progress bar and a message. The bar is
 * VISIBLE when the model's showSpinner is true and GONE otherwise, and the text view shows its
 * message. setEmptyContainer and invalidateAll set bits in mDirtyFlags under the lock and request
 * a rebind. executeBindings takes and clears the bits, reads the model once and updates both
 * views. With a null model the spinner is GONE and the message is null.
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

public class SessionsEmptyContainerBindingImpl extends SessionsEmptyContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because all three mapped views carry binding tags, so no id lookup is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public SessionsEmptyContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 3 holds the root layout (slot 0), the progress bar (1) and the message text
        // (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SessionsEmptyContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes no extra views and no observable field count, so every bound view is kept in this
        // subclass's own fields.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view.
        setRootTag(root);
        // Queues the first full pass so both views are set before the layout is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 mask, so the next pass refreshes both views even if no model
                // was ever set.
                mDirtyFlags = 0x2L;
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
        // Any other id than BR.emptyContainer is reported as not set.
        if (BR.emptyContainer == variableId) {
            setEmptyContainer((nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyContainer(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel emptyContainer) {
        this.mEmptyContainer = emptyContainer;
        synchronized(this) {
            // 0x1 also passes the 0x3 mask, so a new model updates the spinner and the message.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emptyContainer);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together means a change arriving during this pass
        // requests another one instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String emptyContainerMessage = null;
        int androidGoneAndroidVisible = 0;
        boolean emptyContainerShowSpinner = false;
        nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel emptyContainer = mEmptyContainer;



        if ((dirtyFlags & 0x3L) != 0) {



                if (emptyContainer != null) {
                    // read emptyContainer.message
                    emptyContainerMessage = emptyContainer.getMessage();
                    // read emptyContainer.showSpinner
                    emptyContainerShowSpinner = emptyContainer.getShowSpinner();
                }

            // Bits 0x4 and 0x8 are only recorded in the local copy and are not read afterwards.
            if((dirtyFlags & 0x3L) != 0) {
                    if(emptyContainerShowSpinner) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
            }


                // read emptyContainer.showSpinner ? View.VISIBLE : View.GONE
                androidGoneAndroidVisible = emptyContainerShowSpinner ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: showSpinner false gives View.GONE, so the bar takes no space and only the
            // message remains.
            this.mboundView1.setVisibility(androidGoneAndroidVisible);
            TextViewBindingAdapter.setText(this.mboundView2, emptyContainerMessage);
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyContainer
        flag 1 (0x2L): null
        flag 2 (0x4L): emptyContainer.showSpinner ? View.VISIBLE : View.GONE
        flag 3 (0x8L): emptyContainer.showSpinner ? View.VISIBLE : View.GONE
    flag mapping end*/
}
