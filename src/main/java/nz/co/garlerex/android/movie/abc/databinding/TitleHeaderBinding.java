/*
 * Declares the typed handles of the title_header layout, a title and subtitle text and a watchlist
 * toggle. Its one variable, a TitleHeaderModel, is kept in mModel. The constructor sets each
 * handle once, and setModel, written in the subclass, is how a model reaches the views. getModel
 * returns the last one set, or null. Inflate and bind overloads all end in the forms that pass
 * R.layout.title_header and the default component when none is given.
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

/** Binding of layout title_header (what the data binding compiler would generate): its views and variables. */
public abstract class TitleHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.widget.TextView title;
    /**
     * The toggle is reached by its id rather than by a binding expression, so nothing in the
     * binding sets its state.
     */
    @NonNull
    public final android.widget.ToggleButton watchlistButton;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.header.TitleHeaderModel mModel;

    protected TitleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView subtitle, android.widget.TextView title, android.widget.ToggleButton watchlistButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitle = subtitle;
        this.title = title;
        this.watchlistButton = watchlistButton;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.header.TitleHeaderModel model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.header.TitleHeaderModel getModel() {
        return mModel;
    }

    @NonNull
    public static TitleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TitleHeaderBinding>inflateInternal(inflater, R.layout.title_header, root, attachToRoot, component);
    }

    @NonNull
    public static TitleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached; the caller adds the root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static TitleHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TitleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (TitleHeaderBinding) bind(component, view, R.layout.title_header);
    }
}
