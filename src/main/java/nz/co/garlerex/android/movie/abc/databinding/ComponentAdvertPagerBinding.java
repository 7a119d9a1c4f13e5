/*
 * Exposes the component_advert_pager layout as a typed binding with no variables and two views, a
 * ViewPager and a TabLayout. Callers inflate the layout or bind to an existing root through the
 * static overloads, which go through the base class with R.layout.component_advert_pager. The
 * subclass hands both views to the constructor, and callers then set up the pager and the tabs
 * directly through the public fields.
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

/** Binding of layout component_advert_pager (what the data binding compiler would generate): its views and variables. */
public abstract class ComponentAdvertPagerBinding extends ViewDataBinding {
    /**
     * The pager that holds the adverts; final and non-null, set once.
     */
    @NonNull
    public final androidx.viewpager.widget.ViewPager advertPager;
    /**
     * The tab strip for the pager; final and non-null, set once.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout advertPagerCircles;

    protected ComponentAdvertPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager.widget.ViewPager advertPager, com.google.android.material.tabs.TabLayout advertPagerCircles) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertPager = advertPager;
        this.advertPagerCircles = advertPagerCircles;
    }

    @NonNull
    public static ComponentAdvertPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ComponentAdvertPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding made for component_advert_pager, attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.<ComponentAdvertPagerBinding>inflateInternal(inflater, R.layout.component_advert_pager, root, attachToRoot, component);
    }

    @NonNull
    public static ComponentAdvertPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the result detached, for the caller to place.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ComponentAdvertPagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ComponentAdvertPagerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a component_advert_pager layout for the cast to this type.
        return (ComponentAdvertPagerBinding) bind(component, view, R.layout.component_advert_pager);
    }
}
