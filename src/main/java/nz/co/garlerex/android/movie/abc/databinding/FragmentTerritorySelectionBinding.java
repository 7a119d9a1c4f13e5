/*
 * Gives typed access to the views of fragment_territory_selection: the included action bar's own
 * binding, the save button and the territory RecyclerView. Callers get an instance from inflate,
 * which builds a new view tree, or from bind, which wraps a tree already inflated from this
 * layout. Every overload ends in the four-argument inflate or the two-argument bind, and the
 * default component is filled in when none is passed. A concrete subclass supplies the view
 * references through the protected constructor.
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

/** Binding of layout fragment_territory_selection (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentTerritorySelectionBinding extends ViewDataBinding {
    /**
     * A binding rather than a plain View, so the action bar's own views are reached through it.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.Button saveButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView territoryList;

    /**
     * _localFieldCount is the number of observed objects the subclass tracks. The views arrive
     * already cast from that subclass's bindings array.
     */
    protected FragmentTerritorySelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.Button saveButton, androidx.recyclerview.widget.RecyclerView territoryList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.saveButton = saveButton;
        this.territoryList = territoryList;
    }

    @NonNull
    public static FragmentTerritorySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id is fixed here, so every inflate overload yields this layout. With attachToRoot
     * true, the new tree is added to root at once.
     */
    @NonNull
    public static FragmentTerritorySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentTerritorySelectionBinding>inflateInternal(inflater, R.layout.fragment_territory_selection, root, attachToRoot, component);
    }

    /**
     * With no parent, the root element's layout params are not resolved against a container, and
     * the tree is returned detached.
     */
    @NonNull
    public static FragmentTerritorySelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTerritorySelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes that view is the root of a tree inflated from fragment_territory_selection.
     */
    public static FragmentTerritorySelectionBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentTerritorySelectionBinding) bind(component, view, R.layout.fragment_territory_selection);
    }
}
