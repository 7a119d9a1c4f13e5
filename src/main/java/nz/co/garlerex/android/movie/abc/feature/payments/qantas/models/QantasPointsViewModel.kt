/*
 * Contract for the Qantas points slider screen. Bound fields hold the text and slider state.
 * One-shot RxJava streams report limit errors, the end of a slide and the accepted amount in
 * cents. init supplies the limits, and the methods feed in slider moves and the submit.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.models

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import io.reactivex.Observable

/**
 * The Qantas points slider: the points typed or slid to, the cash left to pay, and the checks of
 * the chosen amount against the cinema's limits.
 */
interface QantasPointsViewModel {
    /** The points to use, with thousands separators. */
    val currentPoints: ObservableField<String>
    /** The cash left to pay, formatted. */
    val currentPay: ObservableField<String>
    /** 0 (most points) to 100 (fewest points). */
    val sliderProgress: ObservableInt
    /**
     * True while a submit is under way.
     */
    val submitInProgress: ObservableBoolean
    /** False when the limits leave nothing to choose. */
    val sliderEnabled: ObservableBoolean

    /** The most points allowed, when more were entered. */
    val pointsMoreThanMaxError: Observable<Int>
    /** The fewest points allowed, when fewer were entered. */
    val pointsLessThanMinError: Observable<Int>
    /**
     * Emits Unit, with no detail, when the entered points are rejected for their format.
     */
    val pointsInvalidFormatError: Observable<Unit>
    /**
     * Emits Unit when sliding should stop.
     */
    val stopSliding: Observable<Unit>
    /** The accepted amount, in cents, to pay with points. */
    val selectedCents: Observable<Int>

    /**
     * The params carry the min and max cents and the points rate that the checks and the cash left
     * to pay come from.
     */
    fun init(params: QantasPointsParams)
    fun setProgressValue(progress: Int, fromUser: Boolean)
    fun stopSliding()
    fun submit()
}
