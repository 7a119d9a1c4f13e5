/*
 * Gives typed access to layout attribute_item, whose only view is an ImageView, and holds the
 * SessionAttributeModel that view shows. setAttributeItem is left to the subclass, which stores
 * the model and schedules a rebind, while getAttributeItem returns the stored field. The inflate
 * and bind overloads end in inflateInternal or bind with R.layout.attribute_item, and the result
 * is cast to this type.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout attribute_item (what the data binding compiler would generate): its views and variables. */
public abstract class AttributeItemBinding extends ViewDataBinding {
    /**
     * The ImageView is the layout's root, so this field and the binding's root view are the same
     * object.
     */
    @NonNull
    public final android.widget.ImageView attributeImage;
    /**
     * Set it through setAttributeItem; writing the field directly raises no dirty bit, so the
     * image is not reloaded.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel mAttributeItem;

    protected AttributeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView attributeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attributeImage = attributeImage;
    }

    /**
     * Null is accepted; the subclass then clears the content description and passes a null URL on
     * to the image loader.
     */
    public abstract void setAttributeItem(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel attributeItem);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel getAttributeItem() {
        return mAttributeItem;
    }

    @NonNull
    public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AttributeItemBinding>inflateInternal(inflater, R.layout.attribute_item, root, attachToRoot, component);
    }

    @NonNull
    public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false gives a detached view, and LayoutInflater leaves its root
        // layout_ attributes unapplied.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static AttributeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AttributeItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AttributeItemBinding) bind(component, view, R.layout.attribute_item);
    }
}
