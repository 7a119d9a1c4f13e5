/*
 * Declares the typed handle for the edit-ingredients row layout: its title, details and price
 * text, an edit image, the card that holds them and a guideline. It also carries one view model
 * variable, typed as the concrete class EditIngredientsRowViewModel rather than an interface.
 * Callers obtain it through inflate or bind, which hand the layout id
 * selection_edit_ingredients_row to the data binding library and cast the result. Drawing the view
 * model into the views is left to the subclass through setViewModel.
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

/** Binding of layout selection_edit_ingredients_row (what the data binding compiler would generate): its views and variables. */
public abstract class SelectionEditIngredientsRowBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView details;
    @NonNull
    public final android.widget.ImageView editImage;
    @NonNull
    public final androidx.cardview.widget.CardView editIngredients;
    /**
     * A Guideline takes no space on screen; it only positions other views inside a
     * ConstraintLayout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBottom;
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Set through setViewModel; getViewModel returns it even before a rebind has applied it.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel mViewModel;

    /**
     * The view arguments come from the array the library builds when it walks the inflated layout,
     * and the field count sizes the observable registrations.
     */
    protected SelectionEditIngredientsRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView details, android.widget.ImageView editImage, androidx.cardview.widget.CardView editIngredients, androidx.constraintlayout.widget.Guideline guidelineBottom, android.widget.TextView price, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.details = details;
        this.editImage = editImage;
        this.editIngredients = editIngredients;
        this.guidelineBottom = guidelineBottom;
        this.price = price;
        this.title = title;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SelectionEditIngredientsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectionEditIngredientsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here; the layout id decides which binding class the library
        // returns.
        return ViewDataBinding.<SelectionEditIngredientsRowBinding>inflateInternal(inflater, R.layout.selection_edit_ingredients_row, root, attachToRoot, component);
    }

    @NonNull
    public static SelectionEditIngredientsRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent, so the XML root's layout parameters are not
        // resolved against a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionEditIngredientsRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionEditIngredientsRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view coming from selection_edit_ingredients_row.
        return (SelectionEditIngredientsRowBinding) bind(component, view, R.layout.selection_edit_ingredients_row);
    }
}
