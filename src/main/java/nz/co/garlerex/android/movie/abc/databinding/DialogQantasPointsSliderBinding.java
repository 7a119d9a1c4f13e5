/*
 * Declares the views of layout dialog_qantas_points_slider, among them a SeekBar, a
 * TextInputEditText for the number of points and a confirm button, together with its
 * QantasPointsViewModel variable. The subclass implements setViewModel and does all view updates
 * and listener wiring. This class keeps the view fields, returns the last view model set and
 * provides static inflate and bind helpers.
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

/** Binding of layout dialog_qantas_points_slider (what the data binding compiler would generate): its views and variables. */
public abstract class DialogQantasPointsSliderBinding extends ViewDataBinding {
    /**
     * The layout's root view, held as a FrameLayout.
     */
    @NonNull
    public final android.widget.FrameLayout dialogBackground;
    /**
     * Text the user types here is copied back into the view model's currentPoints by the subclass.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText etCurrentPoints;
    @NonNull
    public final android.widget.Button qantasPointsConfirm;
    /**
     * The subclass fixes its range at 0 to 100 and reports its moves to the view model.
     */
    @NonNull
    public final android.widget.SeekBar qantasPointsSlider;
    @NonNull
    public final android.widget.TextView qantasPointsValue;
    /**
     * Set only through setViewModel. The subclass's listeners read it when they fire, so replacing
     * it takes effect without wiring them again.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel mViewModel;

    /**
     * The subclass passes 5 for _localFieldCount, one for each observable field it registers.
     */
    protected DialogQantasPointsSliderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout dialogBackground, com.google.android.material.textfield.TextInputEditText etCurrentPoints, android.widget.Button qantasPointsConfirm, android.widget.SeekBar qantasPointsSlider, android.widget.TextView qantasPointsValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogBackground = dialogBackground;
        this.etCurrentPoints = etCurrentPoints;
        this.qantasPointsConfirm = qantasPointsConfirm;
        this.qantasPointsSlider = qantasPointsSlider;
        this.qantasPointsValue = qantasPointsValue;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static DialogQantasPointsSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate overload ends here; inflateInternal inflates the layout by id and returns its
     * binding cast to this class.
     */
    @NonNull
    public static DialogQantasPointsSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogQantasPointsSliderBinding>inflateInternal(inflater, R.layout.dialog_qantas_points_slider, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false.
     */
    @NonNull
    public static DialogQantasPointsSliderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogQantasPointsSliderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * bind looks up the binding for view under this layout id and casts it.
     */
    public static DialogQantasPointsSliderBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogQantasPointsSliderBinding) bind(component, view, R.layout.dialog_qantas_points_slider);
    }
}
