/*
 * Exposes the component_advert_item layout as a typed binding with no variables and a single image
 * view. Instances come from the inflate overloads or from bind on an existing root, and the base
 * class resolves both against R.layout.component_advert_item. The subclass hands the image view to
 * the constructor, and callers then set the image on advertPagerItemImage directly.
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

/** Binding of layout component_advert_item (what the data binding compiler would generate): its views and variables. */
public abstract class ComponentAdvertItemBinding extends ViewDataBinding {
    /**
     * Final and non-null, assigned once in the constructor.
     */
    @NonNull
    public final android.widget.ImageView advertPagerItemImage;

    /**
     * With no variables, the local field count passed on here is 0, as the subclass supplies it.
     */
    protected ComponentAdvertItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView advertPagerItemImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertPagerItemImage = advertPagerItemImage;
    }

    @NonNull
    public static ComponentAdvertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ComponentAdvertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding made for component_advert_item, attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.<ComponentAdvertItemBinding>inflateInternal(inflater, R.layout.component_advert_item, root, attachToRoot, component);
    }

    @NonNull
    public static ComponentAdvertItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A detached view, suited to a pager adapter that adds the item itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ComponentAdvertItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ComponentAdvertItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a component_advert_item layout for the cast to this type.
        return (ComponentAdvertItemBinding) bind(component, view, R.layout.component_advert_item);
    }
}
