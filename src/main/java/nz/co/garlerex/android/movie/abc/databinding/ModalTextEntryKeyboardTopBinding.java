/*
 * Declares the keyboard-top text entry views and one bindable variable, a ModalTextEntryViewModel.
 * The variable is set through the abstract setViewModel, which
 * ModalTextEntryKeyboardTopBindingImpl implements. getViewModel returns the stored field. The
 * inflate and bind overloads resolve R.layout.modal_text_entry_keyboard_top, using the default
 * component unless one is given.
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

/** Binding of layout modal_text_entry_keyboard_top (what the data binding compiler would generate): its views and variables. */
public abstract class ModalTextEntryKeyboardTopBinding extends ViewDataBinding {
    /**
     * The subclass copies every edit of this field into the view model's inputString.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryEditText input;
    /**
     * Shows the typed length over the view model's characterLimit, for example 3/20.
     */
    @NonNull
    public final android.widget.TextView modalTextEntryCounter;
    @NonNull
    public final android.widget.TextView modalTextEntryTitle;
    /**
     * The source of the title, hint, length limit and text. When it is null, executeBindings
     * passes null for each text and sets no length cap.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModel mViewModel;

    protected ModalTextEntryKeyboardTopBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryEditText input, android.widget.TextView modalTextEntryCounter, android.widget.TextView modalTextEntryTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.modalTextEntryCounter = modalTextEntryCounter;
        this.modalTextEntryTitle = modalTextEntryTitle;
    }

    /**
     * The subclass sets dirty bit 0x1 and requests a rebind, so the views change on the next pass.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModel getViewModel() {
        // Returns the model last set, which the subclass's text watcher also reads at each edit.
        return mViewModel;
    }

    @NonNull
    public static ModalTextEntryKeyboardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ModalTextEntryKeyboardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ModalTextEntryKeyboardTopBinding>inflateInternal(inflater, R.layout.modal_text_entry_keyboard_top, root, attachToRoot, component);
    }

    @NonNull
    public static ModalTextEntryKeyboardTopBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, and the result is not attached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ModalTextEntryKeyboardTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ModalTextEntryKeyboardTopBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a modal_text_entry_keyboard_top layout.
        return (ModalTextEntryKeyboardTopBinding) bind(component, view, R.layout.modal_text_entry_keyboard_top);
    }
}
