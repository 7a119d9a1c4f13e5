/*
 * Exposes the one included keyboard-top binding of layout fragment_modal_text_entry, with static
 * ways to obtain it by inflating the layout or attaching to an already inflated root view. Every
 * overload funnels into inflateInternal or ViewDataBinding.bind with this layout id, and a
 * subclass supplies the binding logic.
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

/** Binding of layout fragment_modal_text_entry (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentModalTextEntryBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ModalTextEntryKeyboardTopBinding keyboardTop;

    /**
     * Only subclasses construct it, and the local field count sizes the observer slots.
     */
    protected FragmentModalTextEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ModalTextEntryKeyboardTopBinding keyboardTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboardTop = keyboardTop;
    }

    @NonNull
    public static FragmentModalTextEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentModalTextEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentModalTextEntryBinding>inflateInternal(inflater, R.layout.fragment_modal_text_entry, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentModalTextEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the root view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentModalTextEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentModalTextEntryBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this layout id and casts it to this type.
        return (FragmentModalTextEntryBinding) bind(component, view, R.layout.fragment_modal_text_entry);
    }
}
