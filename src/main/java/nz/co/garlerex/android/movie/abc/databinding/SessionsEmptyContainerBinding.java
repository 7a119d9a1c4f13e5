/*
 * Exposes the sessions_empty_container layout through one bindable variable, emptyContainer, and
 * has no view fields, so its views are reached only through the root. A concrete subclass
 * implements setEmptyContainer, and getEmptyContainer returns whatever was stored last, or null
 * before any set. The static inflate and bind overloads all end in the overloads that take a
 * component, and use DataBindingUtil's default component when none is given.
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

/** Binding of layout sessions_empty_container (what the data binding compiler would generate): its views and variables. */
public abstract class SessionsEmptyContainerBinding extends ViewDataBinding {
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel mEmptyContainer;

    /**
     * Takes no view arguments, because no view in this layout is exposed as a field.
     */
    protected SessionsEmptyContainerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Abstract, so how the model's values reach the layout depends on the concrete subclass.
     */
    public abstract void setEmptyContainer(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel emptyContainer);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel getEmptyContainer() {
        return mEmptyContainer;
    }

    @NonNull
    public static SessionsEmptyContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SessionsEmptyContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates sessions_empty_container. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<SessionsEmptyContainerBinding>inflateInternal(inflater, R.layout.sessions_empty_container, root, attachToRoot, component);
    }

    @NonNull
    public static SessionsEmptyContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // The result has no parent until the caller adds its root somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SessionsEmptyContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionsEmptyContainerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from sessions_empty_container for this cast to hold.
        return (SessionsEmptyContainerBinding) bind(component, view, R.layout.sessions_empty_container);
    }
}
