/*
 * Declares the typed handle to the advert layout's one named view, an AdvertPagerComponent, and
 * the static entry points that produce a binding. Every inflate overload ends in inflateInternal
 * with R.layout.list_item_advert_component. The overloads fill in the default
 * DataBindingComponent, and the one-argument form passes no parent and no attach. bind wraps a
 * view that is already inflated, in the same way. Subclasses supply the view through the protected
 * constructor, which passes the observed field count up to ViewDataBinding.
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

/** Binding of layout list_item_advert_component (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemAdvertComponentBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.feature.advertising.advertpager.AdvertPagerComponent advertPagerComponent;

    /**
     * The pager is fixed at construction; _localFieldCount sizes the base class's table of
     * observed objects.
     */
    protected ListItemAdvertComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.feature.advertising.advertpager.AdvertPagerComponent advertPagerComponent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertPagerComponent = advertPagerComponent;
    }

    @NonNull
    public static ListItemAdvertComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemAdvertComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemAdvertComponentBinding>inflateInternal(inflater, R.layout.list_item_advert_component, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemAdvertComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout params from the XML root are not applied until the caller
        // adds the view to a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemAdvertComponentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemAdvertComponentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is to this abstract type because the concrete class is chosen by the data
        // binding mapper from the layout id.
        return (ListItemAdvertComponentBinding) bind(component, view, R.layout.list_item_advert_component);
    }
}
