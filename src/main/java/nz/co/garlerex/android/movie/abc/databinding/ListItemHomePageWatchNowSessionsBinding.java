/*
 * Exposes the inflated list_item_home_page_watch_now_sessions layout as a typed binding whose only
 * public view is the RecyclerView that lists sessions. The static inflate and bind factories all
 * funnel into ViewDataBinding with this layout's resource id, so the concrete binding returned
 * comes from the data binding library rather than being constructed here. Callers either inflate a
 * fresh row or wrap a view already inflated from this layout.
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

/** Binding of layout list_item_home_page_watch_now_sessions (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemHomePageWatchNowSessionsBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor; no binding variable feeds it, so callers attach its
     * adapter and layout manager themselves.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recommendedWatchnowSessionList;

    protected ListItemHomePageWatchNowSessionsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recommendedWatchnowSessionList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recommendedWatchnowSessionList = recommendedWatchnowSessionList;
    }

    /**
     * Shorthand that passes the default component registered with DataBindingUtil, which is null
     * unless the app has set one.
     */
    @NonNull
    public static ListItemHomePageWatchNowSessionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemHomePageWatchNowSessionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemHomePageWatchNowSessionsBinding>inflateInternal(inflater, R.layout.list_item_home_page_watch_now_sessions, root, attachToRoot, component);
    }

    /**
     * With a null parent and attachToRoot false the root gets no parent layout params, so inside a
     * RecyclerView adapter the three-argument form keeps the row's width and height attributes.
     */
    @NonNull
    public static ListItemHomePageWatchNowSessionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomePageWatchNowSessionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomePageWatchNowSessionsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemHomePageWatchNowSessionsBinding) bind(component, view, R.layout.list_item_home_page_watch_now_sessions);
    }
}
