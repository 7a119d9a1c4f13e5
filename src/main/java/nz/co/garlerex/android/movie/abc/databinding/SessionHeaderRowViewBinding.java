/*
 * Exposes the views of the session header row and its one viewModel variable, and offers static
 * inflate and bind factories. The row holds a title, a share icon, a title-and-attributes section
 * and an advanced-sales message, laid out with a ConstraintLayout barrier and a wrapping flex
 * container. Only the getter is concrete: a subclass supplies setViewModel and decides which views
 * it fills. Every factory overload passes DataBindingUtil's default component unless a component
 * is given.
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

/** Binding of layout session_header_row_view (what the data binding compiler would generate): its views and variables. */
public abstract class SessionHeaderRowViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView advancedSalesMessage;
    /**
     * A FlexboxLayout, so children added to it wrap onto further lines when the row runs out of
     * width instead of being clipped.
     */
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout attributesContainer;
    @NonNull
    public final android.widget.TextView attributesTitle;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.ui.views.EllipsizeTextView rowTitle;
    @NonNull
    public final android.widget.ImageView shareIcon;
    /**
     * A ConstraintLayout Barrier is never drawn. It marks the outer edge of the views it
     * references, so other views can be constrained to whichever of those views extends furthest.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier titleIconBarrier;
    /**
     * Null until setViewModel runs, and getViewModel returns exactly this field.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel mViewModel;

    protected SessionHeaderRowViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView advancedSalesMessage, com.google.android.flexbox.FlexboxLayout attributesContainer, android.widget.TextView attributesTitle, nz.co.garlerex.android.movie.abc.ui.views.EllipsizeTextView rowTitle, android.widget.ImageView shareIcon, androidx.constraintlayout.widget.Barrier titleIconBarrier) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advancedSalesMessage = advancedSalesMessage;
        this.attributesContainer = attributesContainer;
        this.attributesTitle = attributesTitle;
        this.rowTitle = rowTitle;
        this.shareIcon = shareIcon;
        this.titleIconBarrier = titleIconBarrier;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SessionHeaderRowViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SessionHeaderRowViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates session_header_row_view. With attachToRoot false, root only supplies layout
        // parameters.
        return ViewDataBinding.<SessionHeaderRowViewBinding>inflateInternal(inflater, R.layout.session_header_row_view, root, attachToRoot, component);
    }

    @NonNull
    public static SessionHeaderRowViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Root and attachment are both absent, so the inflated row has no parent until the caller
        // adds it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SessionHeaderRowViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionHeaderRowViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from session_header_row_view.
        return (SessionHeaderRowViewBinding) bind(component, view, R.layout.session_header_row_view);
    }
}
