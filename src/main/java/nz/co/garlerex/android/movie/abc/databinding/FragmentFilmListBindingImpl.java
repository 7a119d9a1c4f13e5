/*
 * Binds a film list screen to a FilmListDataBindingViewModel. Four observable booleans on the view
 * model control the visibility of the list, the empty-state texts and the loading views, and the
 * refreshing state of the swipe-refresh layout. Each observable is watched in its own slot, 0 to
 * 3, and sets its own dirty bit, so executeBindings re-reads and rewrites only the views tied to
 * the changed value. The refreshing state also flows back through the inverse listener into
 * SwipeLayoutRefreshing, and a swipe reaches the view model's refresh() through
 * _internalCallbackOnRefresh. The view model object itself is not observed, so replacing it goes
 * only through setViewModel.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean;

/**
 * Implements the refresh-callback listener so the single OnRefreshListener built in the
 * constructor, with source id 1, routes swipes back here.
 */
public class FragmentFilmListBindingImpl extends FragmentFilmListBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two guidelines have ids but no bindings. Mapping them to slots 6 and 7 lets
        // mapBindings hand them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 6);
        sViewsWithIds.put(R.id.guideline_right, 7);
    }
    /**
     * Created once in the constructor and handed to the swipe layout only on a full invalidate
     * (flag 0x20).
     */
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback29;
    // listeners
    private InverseBindingListener listSwipeRefreshLayoutrefreshingAttrChanged = new InverseBindingListener() {
        // Runs when the layout's refreshing state changes. It reads isRefreshing and writes it
        // into SwipeLayoutRefreshing, and skips the write if either the view model or that
        // observable is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.SwipeLayoutRefreshing
            //         is viewModel.SwipeLayoutRefreshing.set((boolean) callbackArg_0)
            boolean callbackArg_0 = listSwipeRefreshLayout.isRefreshing();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.SwipeLayoutRefreshing
            ObservableBoolean viewModelSwipeLayoutRefreshing = null;
            // viewModel
            nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel viewModel = mViewModel;
            // viewModel.SwipeLayoutRefreshing != null
            boolean viewModelSwipeLayoutRefreshingJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSwipeLayoutRefreshing = viewModel.getSwipeLayoutRefreshing();

                viewModelSwipeLayoutRefreshingJavaLangObjectNull = (viewModelSwipeLayoutRefreshing) != (null);
                if (viewModelSwipeLayoutRefreshingJavaLangObjectNull) {




                    viewModelSwipeLayoutRefreshing.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentFilmListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots in total, with the two guideline entries from sViewsWithIds filling slots 6
        // and 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentFilmListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one per ObservableBoolean, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.emptyStateMessage.setTag(null);
        this.emptyStateTitle.setTag(null);
        this.list.setTag(null);
        this.listEmptyLoadingGenericProgress.setTag(null);
        this.listEmptyLoadingGenericText.setTag(null);
        this.listSwipeRefreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new nz.co.garlerex.android.movie.abc.generated.callback.OnRefreshListener(this, 1);
        // Replaces the all-ones initial flag value with 0x20 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls in every per-observable mask (0x31, 0x32, 0x34, 0x38) and also
                // selects the listener block. One full pass therefore reads all four values and
                // attaches the refresh callbacks.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no included layouts, so only this object's flags decide.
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
            setViewModel((nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel ViewModel) {
        // The view model itself is not registered for changes. Only the ObservableBooleans it
        // returns are observed, and executeBindings registers them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 falls in all four per-observable masks, so a new view model has every
            // observable re-read and re-registered. It is not 0x20, so the refresh listener is not
            // reattached.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings: 0 for EmptyViewVisible, 1
        // for SwipeLayoutRefreshing, 2 for LoadingViewVisible and 3 for ListIsVisible. Any other
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmptyViewVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelSwipeLayoutRefreshing((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelLoadingViewVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelListIsVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmptyViewVisible(ObservableBoolean ViewModelEmptyViewVisible, int fieldId) {
        // Only BR._all sets the bit. The three handlers below follow the same rule, each with its
        // own bit: 0x2, 0x4 or 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
            return false;
    }
    private boolean onChangeViewModelSwipeLayoutRefreshing(ObservableBoolean ViewModelSwipeLayoutRefreshing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
                return true;
        }
            return false;
    }
    private boolean onChangeViewModelLoadingViewVisible(ObservableBoolean ViewModelLoadingViewVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
                return true;
        }
            return false;
    }
    private boolean onChangeViewModelListIsVisible(ObservableBoolean ViewModelListIsVisible, int fieldId) {
        if (fieldId == BR._all) {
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
        // Reading and clearing under the lock means changes that arrive mid-pass set fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelEmptyViewVisible = null;
        androidx.databinding.ObservableBoolean viewModelSwipeLayoutRefreshing = null;
        androidx.databinding.ObservableBoolean viewModelLoadingViewVisible = null;
        boolean viewModelEmptyViewVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelListIsVisible = null;
        boolean viewModelSwipeLayoutRefreshingGet = false;
        boolean viewModelLoadingViewVisibleGet = false;
        boolean viewModelListIsVisibleGet = false;
        nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel viewModel = mViewModel;

        // 0x3f covers all six bits. Each inner mask combines one observable's bit with 0x10 and
        // 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {


                // Example: a notification from EmptyViewVisible sets 0x1. 0x1 & 0x31 is nonzero,
                // so this block runs, while 0x1 & 0x32, 0x34 and 0x38 are all 0, so the other
                // three observables are not read.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.EmptyViewVisible
                            viewModelEmptyViewVisible = viewModel.getEmptyViewVisible();
                        }
                        // Registration runs even when the view model is null, so slot 0 tracks
                        // whichever observable the current view model returns, or none.
                        updateRegistration(0, viewModelEmptyViewVisible);

                        // A missing observable leaves the value false, so the bound views get
                        // visibility false.
                        if (viewModelEmptyViewVisible != null) {
                            // read viewModel.EmptyViewVisible.get()
                            viewModelEmptyViewVisibleGet = viewModelEmptyViewVisible.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.SwipeLayoutRefreshing
                            viewModelSwipeLayoutRefreshing = viewModel.getSwipeLayoutRefreshing();
                        }
                        updateRegistration(1, viewModelSwipeLayoutRefreshing);

                        if (viewModelSwipeLayoutRefreshing != null) {
                            // read viewModel.SwipeLayoutRefreshing.get()
                            viewModelSwipeLayoutRefreshingGet = viewModelSwipeLayoutRefreshing.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.LoadingViewVisible
                            viewModelLoadingViewVisible = viewModel.getLoadingViewVisible();
                        }
                        updateRegistration(2, viewModelLoadingViewVisible);

                        if (viewModelLoadingViewVisible != null) {
                            // read viewModel.LoadingViewVisible.get()
                            viewModelLoadingViewVisibleGet = viewModelLoadingViewVisible.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.ListIsVisible
                            viewModelListIsVisible = viewModel.getListIsVisible();
                        }
                        updateRegistration(3, viewModelListIsVisible);

                        if (viewModelListIsVisible != null) {
                            // read viewModel.ListIsVisible.get()
                            viewModelListIsVisibleGet = viewModelListIsVisible.get();
                        }
                }
        }

        // Both empty-state texts share one flag and one value.
        if ((dirtyFlags & 0x31L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.emptyStateMessage, viewModelEmptyViewVisibleGet);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.emptyStateTitle, viewModelEmptyViewVisibleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.list, viewModelListIsVisibleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.listEmptyLoadingGenericProgress, viewModelLoadingViewVisibleGet);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.listEmptyLoadingGenericText, viewModelLoadingViewVisibleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Pushes the current refreshing value whenever SwipeLayoutRefreshing, the view model
            // or everything has been marked.
            nz.co.garlerex.android.movie.abc.binding.SwipeRefreshLayoutBindings.onRefreshListener(this.listSwipeRefreshLayout, viewModelSwipeLayoutRefreshingGet);
        }
        // Attaches the refresh callback and the inverse listener only on a full invalidate, so
        // setViewModel alone keeps the ones already attached.
        if ((dirtyFlags & 0x20L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.SwipeRefreshLayoutBindings.onRefreshListener(this.listSwipeRefreshLayout, mCallback29, listSwipeRefreshLayoutrefreshingAttrChanged);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel viewModel = mViewModel;



        // sourceId is ignored because only one refresh callback exists. A swipe with no view model
        // set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.refresh();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.EmptyViewVisible
        flag 1 (0x2L): viewModel.SwipeLayoutRefreshing
        flag 2 (0x4L): viewModel.LoadingViewVisible
        flag 3 (0x8L): viewModel.ListIsVisible
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
