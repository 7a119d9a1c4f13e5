/*
 * Declares the views of the side menu header and two bindable variables: the barcode text and its
 * ZXing format. Their setters are abstract so MenudrawerHeaderBindingImpl can mark its dirty bits
 * and request a rebind. The getters return the stored fields. The static inflate and bind
 * overloads all resolve R.layout.menudrawer_header, using the default component unless one is
 * given.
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

/** Binding of layout menudrawer_header (what the data binding compiler would generate): its views and variables. */
public abstract class MenudrawerHeaderBinding extends ViewDataBinding {
    /**
     * Field names follow the view ids as written, hence the capital letter. This ImageView is the
     * one MenudrawerHeaderBindingImpl draws the barcode bitmap into.
     */
    @NonNull
    public final android.widget.ImageView MenuItemMemberBarcode;
    @NonNull
    public final android.widget.LinearLayout MenuItemMemberBarcodeContainer;
    @NonNull
    public final android.widget.Button btnLogin;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clMenudrawerProfile;
    @NonNull
    public final android.widget.ImageView menudrawerLoyaltyIcon;
    @NonNull
    public final android.widget.LinearLayout menudrawerPointsRow;
    @NonNull
    public final android.widget.TextView tvMenudrawerLevel;
    @NonNull
    public final android.widget.TextView tvMenudrawerPoints;
    @NonNull
    public final android.widget.TextView tvMenudrawerSuffix;
    @NonNull
    public final android.widget.TextView tvMenudrawerTitle;
    /**
     * The text to encode. It is read only in executeBindings, which hands it to
     * BarcodeBitmapFactory.createBitmap unchanged, null included.
     */
    @Bindable
    protected java.lang.String mBarcode;
    /**
     * A null value here makes executeBindings fall back to CODE_128.
     */
    @Bindable
    protected com.google.zxing.BarcodeFormat mFormat;

    /**
     * There are no observable fields: the subclass passes 0 for _localFieldCount.
     */
    protected MenudrawerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView MenuItemMemberBarcode, android.widget.LinearLayout MenuItemMemberBarcodeContainer, android.widget.Button btnLogin, androidx.constraintlayout.widget.ConstraintLayout clMenudrawerProfile, android.widget.ImageView menudrawerLoyaltyIcon, android.widget.LinearLayout menudrawerPointsRow, android.widget.TextView tvMenudrawerLevel, android.widget.TextView tvMenudrawerPoints, android.widget.TextView tvMenudrawerSuffix, android.widget.TextView tvMenudrawerTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.MenuItemMemberBarcode = MenuItemMemberBarcode;
        this.MenuItemMemberBarcodeContainer = MenuItemMemberBarcodeContainer;
        this.btnLogin = btnLogin;
        this.clMenudrawerProfile = clMenudrawerProfile;
        this.menudrawerLoyaltyIcon = menudrawerLoyaltyIcon;
        this.menudrawerPointsRow = menudrawerPointsRow;
        this.tvMenudrawerLevel = tvMenudrawerLevel;
        this.tvMenudrawerPoints = tvMenudrawerPoints;
        this.tvMenudrawerSuffix = tvMenudrawerSuffix;
        this.tvMenudrawerTitle = tvMenudrawerTitle;
    }

    /**
     * The subclass stores the value, sets dirty bit 0x1, notifies BR.barcode and requests a
     * rebind. The image therefore changes on the next binding pass, not during this call.
     */
    public abstract void setBarcode(@Nullable java.lang.String barcode);

    @Nullable
    public java.lang.String getBarcode() {
        // Returns the last value set, which may not be drawn yet while a rebind is pending.
        return mBarcode;
    }

    /**
     * Follows the same path as setBarcode, with dirty bit 0x2 and BR.format.
     */
    public abstract void setFormat(@Nullable com.google.zxing.BarcodeFormat format);

    @Nullable
    public com.google.zxing.BarcodeFormat getFormat() {
        return mFormat;
    }

    @NonNull
    public static MenudrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenudrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MenudrawerHeaderBinding>inflateInternal(inflater, R.layout.menudrawer_header, root, attachToRoot, component);
    }

    @NonNull
    public static MenudrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static MenudrawerHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MenudrawerHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a menudrawer_header layout.
        return (MenudrawerHeaderBinding) bind(component, view, R.layout.menudrawer_header);
    }
}
