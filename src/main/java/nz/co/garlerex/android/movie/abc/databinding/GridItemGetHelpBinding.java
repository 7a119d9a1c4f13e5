/*
 * Gives typed access to one grid_item_get_help cell: two ImageViews and a TextView, plus the
 * GetHelpGridItemViewModel the cell binds. inflate creates a cell from the layout, and bind wraps
 * an existing one; the short overloads pass the default component on to the long ones. The view
 * model is a bindable property: getViewModel reads mViewModel, and storing and rebinding are left
 * to the abstract setViewModel. The views come from a subclass through the protected constructor.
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

/** Binding of layout grid_item_get_help (what the data binding compiler would generate): its views and variables. */
public abstract class GridItemGetHelpBinding extends ViewDataBinding {
    /**
     * Two ImageViews sit side by side; this one is held apart from the topic image so each can be
     * set on its own.
     */
    @NonNull
    public final android.widget.ImageView getHelpTopicChecked;
    @NonNull
    public final android.widget.ImageView getHelpTopicImage;
    @NonNull
    public final android.widget.TextView getHelpTopicText;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel mViewModel;

    /**
     * Takes the three views already cast. _localFieldCount tells the base class how many observed
     * objects the subclass tracks.
     */
    protected GridItemGetHelpBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView getHelpTopicChecked, android.widget.ImageView getHelpTopicImage, android.widget.TextView getHelpTopicText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.getHelpTopicChecked = getHelpTopicChecked;
        this.getHelpTopicImage = getHelpTopicImage;
        this.getHelpTopicText = getHelpTopicText;
    }

    /**
     * Abstract: the concrete binding decides how a new view model is stored and rebound, and
     * nothing in this class assigns mViewModel. Null is accepted.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel getViewModel() {
        // Returns the last stored view model, or null if none has been set.
        return mViewModel;
    }

    @NonNull
    public static GridItemGetHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The only inflate overload that names R.layout.grid_item_get_help. For a grid cell, root is
     * typically the parent group, with attachToRoot false.
     */
    @NonNull
    public static GridItemGetHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GridItemGetHelpBinding>inflateInternal(inflater, R.layout.grid_item_get_help, root, attachToRoot, component);
    }

    /**
     * No parent and no attachment, so the cell's layout params are not resolved against a
     * container.
     */
    @NonNull
    public static GridItemGetHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static GridItemGetHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from grid_item_get_help; the cast assumes that layout.
     */
    public static GridItemGetHelpBinding bind(@NonNull View view, @Nullable Object component) {
        return (GridItemGetHelpBinding) bind(component, view, R.layout.grid_item_get_help);
    }
}
