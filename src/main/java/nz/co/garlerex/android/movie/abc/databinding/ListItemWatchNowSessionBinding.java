/*
 * Declares the views and the session variable of a watch now session row, along with static
 * factories that inflate the row or attach to it. The concrete subclass supplies the image view
 * and the included time label binding, and implements setSession so that storing a session
 * schedules a rebind. getSession only reads the field, so it returns the last value set, or null
 * before any set. All inflate overloads end in ViewDataBinding.inflateInternal with this layout
 * id, and the short ones use DataBindingUtil's default component.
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

/** Binding of layout list_item_watch_now_session (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemWatchNowSessionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView watchnowSessionImage;
    /**
     * This is the binding of the included icon_text_label layout rather than a plain view, and its
     * own bindings run as part of this one's.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.IconTextLabelBinding watchnowSessionTime;
    /**
     * Marked bindable, so notifyPropertyChanged on its BR id reaches observers of this binding.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowSession mSession;

    protected ListItemWatchNowSessionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView watchnowSessionImage, nz.co.garlerex.android.movie.abc.databinding.IconTextLabelBinding watchnowSessionTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.watchnowSessionImage = watchnowSessionImage;
        this.watchnowSessionTime = watchnowSessionTime;
    }

    /**
     * The subclass stores the session, marks its dirty bit and requests a rebind, so the views
     * follow the new value.
     */
    public abstract void setSession(@Nullable nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowSession session);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowSession getSession() {
        return mSession;
    }

    @NonNull
    public static ListItemWatchNowSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemWatchNowSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemWatchNowSessionBinding>inflateInternal(inflater, R.layout.list_item_watch_now_session, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemWatchNowSessionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemWatchNowSessionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemWatchNowSessionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemWatchNowSessionBinding) bind(component, view, R.layout.list_item_watch_now_session);
    }
}
