package nz.co.garlerex.android.movie.abc.feature.payments.qantas

/**
 * Hears the outcome of the Qantas points slider.
 */
interface QantasPointsDialogListener {
    /** The amount, in cents, the user chose to pay with points. */
    fun onComplete(points: Int)

    /** The slider was closed without a choice. */
    fun onDismiss()
}
