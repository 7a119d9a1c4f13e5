/*
 * Declares the icon_text_label binding type: the two child views it exposes, the three bound
 * values with their getters, and static entry points that inflate the layout or attach to a view
 * already inflated. The setters are abstract: IconTextLabelBindingImpl stores each value, marks a
 * dirty bit and schedules the rebind. The getters therefore return only what was last set, or null
 * before any set.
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

/** Binding of layout icon_text_label (what the data binding compiler would generate): its views and variables. */
public abstract class IconTextLabelBinding extends ViewDataBinding {
    /**
     * Both views are final and fixed at construction, so callers may hold them for the binding's
     * whole life.
     */
    @NonNull
    public final android.widget.ImageView iconTextLabelIcon;
    @NonNull
    public final android.widget.TextView iconTextLabelText;
    @Bindable
    protected android.graphics.drawable.Drawable mIcon;
    @Bindable
    protected java.lang.String mText;
    @Bindable
    protected java.lang.Boolean mVisible;

    /**
     * _localFieldCount is how many observable slots the subclass may register; the Impl passes 0.
     */
    protected IconTextLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconTextLabelIcon, android.widget.TextView iconTextLabelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconTextLabelIcon = iconTextLabelIcon;
        this.iconTextLabelText = iconTextLabelText;
    }

    public abstract void setIcon(@Nullable android.graphics.drawable.Drawable icon);

    @Nullable
    public android.graphics.drawable.Drawable getIcon() {
        return mIcon;
    }

    public abstract void setText(@Nullable java.lang.String text);

    @Nullable
    public java.lang.String getText() {
        return mText;
    }

    public abstract void setVisible(@Nullable java.lang.Boolean visible);

    @Nullable
    public java.lang.Boolean getVisible() {
        return mVisible;
    }

    @NonNull
    public static IconTextLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, so any app-wide binding adapters
        // apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IconTextLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates icon_text_label and builds its binding. With attachToRoot
        // false, root only supplies layout params.
        return ViewDataBinding.<IconTextLabelBinding>inflateInternal(inflater, R.layout.icon_text_label, root, attachToRoot, component);
    }

    @NonNull
    public static IconTextLabelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root gets no container layout params and is not attached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static IconTextLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IconTextLabelBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of an icon_text_label layout.
        return (IconTextLabelBinding) bind(component, view, R.layout.icon_text_label);
    }
}
