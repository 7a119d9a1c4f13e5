/*
 * Exposes the views of fragment_watch_list as public final fields: the included action bar
 * binding, the list, the loading spinner, the empty-state text and the error container with its
 * retry button. The inflate overloads build a fresh tree, and the bind overloads wrap an existing
 * one. Both routes funnel into a single call that names R.layout.fragment_watch_list, using the
 * default component unless one is given. The fields are set once, in the protected constructor, by
 * the concrete subclass.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout fragment_watch_list (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentWatchListBinding extends ViewDataBinding {
    /**
     * The action bar is an included layout, so it is held as its own binding instead of as a View.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.TextView emptyState;
    /**
     * A container typed as LinearLayout. Its retry button is exposed as a field of its own, so
     * callers do not need to search inside it.
     */
    @NonNull
    public final android.widget.LinearLayout errorState;
    @NonNull
    public final android.widget.Button errorStateRetryButton;
    /**
     * A ProgressBar held separately from the list, so callers can show and hide either one
     * independently.
     */
    @NonNull
    public final android.widget.ProgressBar loading;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView watchList;

    /**
     * All six view references come in already cast. _localFieldCount tells the base class how many
     * observed objects the subclass registers.
     */
    protected FragmentWatchListBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.TextView emptyState, android.widget.LinearLayout errorState, android.widget.Button errorStateRetryButton, android.widget.ProgressBar loading, androidx.recyclerview.widget.RecyclerView watchList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.emptyState = emptyState;
        this.errorState = errorState;
        this.errorStateRetryButton = errorStateRetryButton;
        this.loading = loading;
        this.watchList = watchList;
    }

    @NonNull
    public static FragmentWatchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every other inflate overload ends here; only this one names the layout. If attachToRoot is
     * false, root is used at most for layout params.
     */
    @NonNull
    public static FragmentWatchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWatchListBinding>inflateInternal(inflater, R.layout.fragment_watch_list, root, attachToRoot, component);
    }

    /**
     * Shortcut for a detached tree with no parent and the default component.
     */
    @NonNull
    public static FragmentWatchListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWatchListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from fragment_watch_list; the cast assumes that layout.
     */
    public static FragmentWatchListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentWatchListBinding) bind(component, view, R.layout.fragment_watch_list);
    }
}
