/*
 * Gives typed access to the toolbar and the content FrameLayout of layout activity_refund, and
 * builds the binding by inflating that layout or attaching to a view already inflated from it. All
 * inflate overloads end in the four-argument one, which passes R.layout.activity_refund to
 * inflateInternal, and the bind overloads pass the same id and cast the result to this type.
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

/** Binding of layout activity_refund (what the data binding compiler would generate): its views and variables. */
public abstract class ActivityRefundBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout content;
    /**
     * An androidx appcompat Toolbar, the type AppCompatActivity.setSupportActionBar accepts,
     * rather than android.widget.Toolbar.
     */
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Parameters come in field order, content before toolbar; the subclass must pass its mapped
     * views in that order or its casts fail.
     */
    protected ActivityRefundBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout content, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityRefundBinding>inflateInternal(inflater, R.layout.activity_refund, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the view is returned detached and LayoutInflater does not
        // apply its root layout_ attributes.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRefundBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRefundBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityRefundBinding) bind(component, view, R.layout.activity_refund);
    }
}
