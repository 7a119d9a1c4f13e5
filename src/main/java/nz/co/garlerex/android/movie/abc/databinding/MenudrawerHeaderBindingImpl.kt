/*
 * Binds the side menu header so that its barcode ImageView shows the current barcode and format as
 * a bitmap. setBarcode and setFormat store their value, set a dirty bit and request a rebind.
 * executeBindings then takes the flags and, when any is set, rebuilds the bitmap from both values
 * at the ImageView's layout size. The other header views are only located, in slots 2 to 10, and
 * are never written here.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout menudrawer_header: the head of the side menu: the member's profile and card barcode, or the sign-in button.
 * Dirty bits: 0x1 = barcode, 0x2 = format; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class MenudrawerHeaderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : MenudrawerHeaderBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.ImageView,
    bindings[9] as android.widget.LinearLayout,
    bindings[10] as android.widget.Button,
    bindings[2] as androidx.constraintlayout.widget.ConstraintLayout,
    bindings[3] as android.widget.ImageView,
    bindings[6] as android.widget.LinearLayout,
    bindings[5] as android.widget.TextView,
    bindings[7] as android.widget.TextView,
    bindings[8] as android.widget.TextView,
    bindings[4] as android.widget.TextView
) {

    /**
     * There are eleven slots: the root at 0, the barcode image at 1 (found by its tag), and the
     * id'd views at 2 to 10.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        MenuItemMemberBarcode.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Sets only the full-rebind bit. executeBindings redraws on any nonzero flag, so the
        // barcode and format bits need not be set.
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // A value of the wrong type fails the cast with ClassCastException; ids other than
            // these two return false.
            BR.barcode -> setBarcode(variable as String?)
            BR.format -> setFormat(variable as com.google.zxing.BarcodeFormat?)
            else -> return false
        }
        return true
    }

    override fun setBarcode(barcode: String?) {
        mBarcode = barcode
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.barcode)
        super.requestRebind()
    }

    override fun setFormat(format: com.google.zxing.BarcodeFormat?) {
        mFormat = format
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.format)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Three bits belong to the two variables and the full rebind, so field n sets 0x8 shl n;
        // field 0 gives 0x8.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val barcode = mBarcode
        val format = mFormat
        // Any bit redraws the whole bitmap: setting only the format (0x2) re-encodes the current
        // barcode too.
        if (dirtyFlags != 0L) {
            // The size comes from the layout params, not from measurement, so the layout must give
            // exact sizes; MATCH_PARENT and WRAP_CONTENT are the negative constants -1 and -2. A
            // null format falls back to CODE_128.
            MenuItemMemberBarcode.setImageBitmap(nz.co.garlerex.android.movie.abc.ui.fragments.dialog.BarcodeBitmapFactory.createBitmap(MenuItemMemberBarcode.resources, barcode, format ?: com.google.zxing.BarcodeFormat.CODE_128, MenuItemMemberBarcode.layoutParams.width, MenuItemMemberBarcode.layoutParams.height, 0))
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.cl_menudrawer_profile, 2)
            put(R.id.menudrawer_loyalty_icon, 3)
            put(R.id.tv_menudrawer_title, 4)
            put(R.id.tv_menudrawer_level, 5)
            put(R.id.menudrawer_points_row, 6)
            put(R.id.tv_menudrawer_points, 7)
            put(R.id.tv_menudrawer_suffix, 8)
            put(R.id.MenuItemMemberBarcodeContainer, 9)
            put(R.id.btn_login, 10)
        }
    }
}
