/*
 * Draws a barcode string as an image in a dialog, with the text shown beneath it, and dismisses
 * the dialog on any tap. newInstance stores the text and format in the arguments, and onCreate
 * reads them back. onCreateView picks a portrait layout for QR codes and a landscape layout for
 * every other format, and onStart sizes the window to fit that choice. The bitmap is generated
 * only after the image view has been laid out, because the view's size sets the bitmap's size, and
 * it then fades in over white.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog

import com.google.zxing.BarcodeFormat
import android.app.DialogFragment
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import nz.co.garlerex.android.movie.abc.databinding.DialogBarcodeLandscapeBinding
import nz.co.garlerex.android.movie.abc.databinding.DialogBarcodePortraitBinding


class BarcodeDialogFragment : DialogFragment() {
    companion object {
        /**
         * Computed once, on first access, from the class's simple name.
         */
        val TAG: String by lazy { BarcodeDialogFragment::class.java.simpleName }
        private const val KEY_BARCODE = "KEY_BARCODE"
        private const val KEY_BARCODE_FORMAT = "KEY_BARCODE_FORMAT"

        fun newInstance(barcode: String, barcodeFormat: BarcodeFormat): BarcodeDialogFragment {
            val fragment = BarcodeDialogFragment()
            val args = Bundle()
            args.putString(KEY_BARCODE, barcode)
            // Stored as the enum ordinal, so reordering BarcodeFormat constants would change how saved
            // arguments decode.
            args.putInt(KEY_BARCODE_FORMAT, barcodeFormat.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var barcode: String
    private lateinit var barcodeFormat: BarcodeFormat
    private lateinit var tvBarcode: TextView
    private lateinit var root: View

    /**
     * Builds a two-layer cross-fade from plain white to the bitmap that lasts the platform's short
     * animation time, then sets it as the view's image.
     */
    private fun applyFadeAnimation(view: ImageView, barcodeBitmap: Bitmap) {
        val backgroundLayer = ColorDrawable(resources.getColor(android.R.color.white))
        val barcodeLayer = BitmapDrawable(resources, barcodeBitmap)
        val transitionDrawable = TransitionDrawable(arrayOf(backgroundLayer, barcodeLayer))
        transitionDrawable.isCrossFadeEnabled = true
        transitionDrawable.startTransition(resources.getInteger(android.R.integer.config_shortAnimTime))
        view.setImageDrawable(transitionDrawable)
    }

    private fun showBarcode(imageView: ImageView) {
        // Posting delays the work until after layout, so imageView.height and width hold measured
        // sizes and not the zeros they have before.
        imageView.post {
            // Height and width are passed in the opposite order to showQrCode's call, which
            // matches the 90-degree rotation applied next.
            val barcodeBitmap = BarcodeBitmapFactory.createBitmap(this@BarcodeDialogFragment.resources, barcode, barcodeFormat, imageView.height, imageView.width, 0)
            val matrix = Matrix()
            matrix.postRotate(90f)
            val rotatedBarcodeBitmap: Bitmap? = barcodeBitmap?.let {
                // Rotating by 90 degrees swaps the dimensions, so an 800 by 300 bitmap comes out
                // 300 by 800, and the true flag filters the pixels while transforming.
                Bitmap.createBitmap(barcodeBitmap, 0, 0, barcodeBitmap.width, barcodeBitmap.height, matrix, true)
            }
            // A null result from createBitmap leaves the image view empty without an error.
            rotatedBarcodeBitmap?.let { applyFadeAnimation(imageView, rotatedBarcodeBitmap) }
        }
    }

    private fun showQrCode(imageView: ImageView) {
        imageView.post {
            // The view's width is passed for both sizes, so the QR bitmap is square and spans the
            // view's width.
            val qrCodeBitmap = BarcodeBitmapFactory.createBitmap(this@BarcodeDialogFragment.resources, barcode, barcodeFormat, imageView.width, imageView.width, 2)
            qrCodeBitmap?.let {
                applyFadeAnimation(imageView, qrCodeBitmap)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is used without a null check, so the fragment has to be created through
        // newInstance or be given an equivalent bundle.
        val key = arguments.getString(KEY_BARCODE)

        if (key != null) {
            barcode = key
            // Lookup throws if the stored ordinal is outside BarcodeFormat.values().
            barcodeFormat = BarcodeFormat.values()[arguments.getInt(KEY_BARCODE_FORMAT)]
        } else {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // QR codes get the portrait layout and every other format the landscape one, and onStart
        // repeats the same split for the window size, so the two when blocks must change together.
        when(barcodeFormat) {
            BarcodeFormat.QR_CODE -> {
                val portraitBinding = DialogBarcodePortraitBinding.inflate(inflater, container, false)
                tvBarcode = portraitBinding.tvBarcode
                root = portraitBinding.root
                val imgBarcode = portraitBinding.imgBarcode
                showQrCode(imgBarcode)
            }
            else ->  {
                val landscapeBinding = DialogBarcodeLandscapeBinding.inflate(inflater, container, false)
                tvBarcode = landscapeBinding.tvBarcode
                root = landscapeBinding.root
                val imgBarcode = landscapeBinding.imgBarcode
                showBarcode(imgBarcode)
            }
        }

        tvBarcode.text = barcode

        // The listener sits on the root view, so a tap anywhere on the dialog's content closes it.
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        return root
    }

    override fun onStart() {
        super.onStart()
        // Window sizing happens here because the dialog's window exists by onStart: QR dialogs
        // fill the width and wrap their height, while other formats fill the window in both
        // directions.
        when(barcodeFormat) {
            BarcodeFormat.QR_CODE -> {
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> {
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
