/*
 * Holds typed references to the concession grid layout's empty-view container, tab strip and
 * pager, with no binding variables. Instances come from the inflate overloads, which inflate
 * fragment_concession_grid, or from bind on an already inflated root. Either way the default
 * DataBindingUtil component is used unless one is passed in.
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

/** Binding of layout fragment_concession_grid (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentConcessionGridBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout emptyViewContainer;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Stores the three views as final fields; _localFieldCount tells the superclass how many
     * observed fields to track.
     */
    protected FragmentConcessionGridBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout emptyViewContainer, com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyViewContainer = emptyViewContainer;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentConcessionGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root, when given, supplies layout parameters for the inflated root even if attachToRoot
        // is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentConcessionGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentConcessionGridBinding>inflateInternal(inflater, R.layout.fragment_concession_grid, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentConcessionGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller adds the root to a hierarchy
        // itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConcessionGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConcessionGridBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for the fragment_concession_grid layout id on view and casts it to
        // this type.
        return (FragmentConcessionGridBinding) bind(component, view, R.layout.fragment_concession_grid);
    }
}
