/*
 * Declares the title, detail and divider views of a section heading row and its view model
 * variable, which is typed by an interface. It also provides the static inflate and bind entry
 * points for section_heading_row. All entry points end in ViewDataBinding, which returns the
 * concrete binding and uses the default component when none is given. The subclass's setter keeps
 * the view model in mViewModel, and getViewModel reads it back.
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

/** Binding of layout section_heading_row (what the data binding compiler would generate): its views and variables. */
public abstract class SectionHeadingRowBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView sectionDetail;
    /**
     * A plain View whose visibility is the only thing bound.
     */
    @NonNull
    public final android.view.View sectionDivider;
    @NonNull
    public final android.widget.TextView sectionTitle;
    /**
     * Any implementation of ISectionHeadingRowViewModel can be bound, and the implementation
     * observes its title, primaryDetail and showDivider.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel mViewModel;

    /**
     * Views arrive in field name order: detail, divider, title.
     */
    protected SectionHeadingRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView sectionDetail, android.view.View sectionDivider, android.widget.TextView sectionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionDetail = sectionDetail;
        this.sectionDivider = sectionDivider;
        this.sectionTitle = sectionTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.ISectionHeadingRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SectionHeadingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SectionHeadingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SectionHeadingRowBinding>inflateInternal(inflater, R.layout.section_heading_row, root, attachToRoot, component);
    }

    @NonNull
    public static SectionHeadingRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached and with no parent.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SectionHeadingRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SectionHeadingRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Hands back the binding for a view inflated from section_heading_row, cast to this type.
        return (SectionHeadingRowBinding) bind(component, view, R.layout.section_heading_row);
    }
}
