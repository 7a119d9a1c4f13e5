/*
 * Backs a screen where part of an order is paid with Qantas points, keeping a 0..100 slider, a
 * typed points string and a formatted cash-to-pay string in step. init must run first: it stores
 * the params every conversion reads, derives the cash that points can't cover, and fills the
 * fields from the slider's starting position. Slider drags go through setProgressValue to
 * onProgressChanged, which writes cash and points. Edits to the points string go through
 * onPointsChanged, which writes cash and the slider. submit checks the typed points against the
 * min and max bounds and reports the outcome on the subjects.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.models

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.utils.onChanged

class QantasPointsViewModelImpl @Inject constructor(
    private val orderState: OrderState,
    private val currencyDisplayFormatting: CurrencyDisplayFormatter,
) : ViewModel(), QantasPointsViewModel {

    override val currentPoints = ObservableField<String>()
    override val currentPay = ObservableField<String>()
    override val sliderProgress = ObservableInt(0)
    override val submitInProgress = ObservableBoolean(false)
    override val sliderEnabled = ObservableBoolean(true)
    /**
     * The two bound errors carry the bound converted to points, not cents.
     */
    override val pointsMoreThanMaxError = PublishSubject.create<Int>()
    override val pointsLessThanMinError = PublishSubject.create<Int>()
    override val pointsInvalidFormatError = PublishSubject.create<Unit>()
    override val stopSliding = PublishSubject.create<Unit>()
    override val selectedCents = PublishSubject.create<Int>()

    private lateinit var params: QantasPointsParams
    /** Cents number that is not covered with Qantas points */
    private var centsToPayWithoutQantas = 0

    private fun mapCentsToCurrencyString(cents: Int): String = currencyDisplayFormatting.formatCurrency(
        orderState.cinemaId, cents,
    )

    /**
     * Maps cents to points with rounding.
     */
    private fun mapCentsToPoints(cents: Int): Int =
        BigDecimal.valueOf(cents.toLong())
            .setScale(8, RoundingMode.HALF_UP)
            .divide(BigDecimal(params.dollarsPerPoint.toString()), RoundingMode.HALF_EVEN)
            // divide by 100 to get dollars from cents
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_EVEN)
            .setScale(0, RoundingMode.HALF_UP)
            .toInt()

    /**
     * Reverse of mapCentsToPoints, rounded half-up to whole cents: with dollarsPerPoint 0.01, 500
     * points give 5.00 dollars, then 500 cents, and mapCentsToPoints turns 500 cents back into 500
     * points. Both build the rate from its string form, so they use the decimal as printed.
     */
    private fun mapPointsToCents(points: Int): Int =
        BigDecimal.valueOf(points.toLong())
            // points -> dollars
            .multiply(BigDecimal(params.dollarsPerPoint.toString()))
            // dollars -> cents
            .multiply(BigDecimal.valueOf(100))
            .setScale(0, RoundingMode.HALF_UP)
            .toInt()

    /**
     * Maps [points] number to 0..100 range
     * where 0 corresponds to [QantasPointsParams.maxAmountsCents] and
     * 100 corresponds to [QantasPointsParams.minAmountsCents].
     */
    @Suppress("MagicNumber") // percents
    private fun mapPointsToProgress(points: Int): Float {
        val maxAmountCents = params.maxAmountsCents
        val deltaCents = maxAmountCents - params.minAmountsCents
        // Equal min and max leave no range to divide by, so the position is pinned at 0.
        if (deltaCents.toBigDecimal() == BigDecimal.ZERO) return 0f

        val pointsCents = mapPointsToCents(points)
        val deltaCentsTmp = pointsCents - params.minAmountsCents
        // With min 0, max 2000 cents and 500 points worth 500 cents: 500/2000 is 0.25, times 100
        // gives 25, and the reversal gives 75, so fewer points mean a higher position.
        return BigDecimal.valueOf(deltaCentsTmp.toLong())
            .setScale(8, RoundingMode.HALF_UP)
            .divide(deltaCents.toBigDecimal(), RoundingMode.HALF_EVEN)
            .multiply(BigDecimal.valueOf(100))
            .let {
                /* rotate mapping: 100 --> 0f, 0f --> 100 */
                BigDecimal(100f.toString()).subtract(it)
            }
            .toFloat()
            .let {
                // Points worth less than min or more than max would land outside 0..100, so the
                // result is clamped.
                when {
                    it < 0f -> 0f
                    it > 100f -> 100f
                    else -> it
                }
            }
    }

    /**
     * Maps progress value to cents.
     * [progress] - 0..100 range
     */
    @Suppress("MagicNumber") // percents
    private fun mapProgressToCents(progress: Float): Int {
        val maxAmountCents = params.maxAmountsCents
        val deltaValue = BigDecimal.valueOf((maxAmountCents - params.minAmountsCents).toLong())
        val percent =
            BigDecimal(progress.toString())
                .setScale(8, RoundingMode.HALF_UP)
                // percent -> fraction of 1
                .divide(BigDecimal(100f.toString()), RoundingMode.HALF_EVEN)
        // With order 5000, max 2000 and min 0, progress 75 gives 1500 plus the 3000 that points
        // can't cover. That is 4500 cents cash and 500 for points, matching the example in
        // mapPointsToProgress.
        return deltaValue
            .multiply(percent)
            .setScale(0, RoundingMode.HALF_UP)
            .toInt()
            .plus(centsToPayWithoutQantas)
    }

    private fun onPointsChanged(points: Int) {
        val progress = mapPointsToProgress(points)
        // Cash is floored at 0 when the points are worth more than the order total.
        val cash = (params.orderAmountCents.toInt() - mapPointsToCents(points))
            .let { if (it < 0) 0 else it }
            .let { mapCentsToCurrencyString(it) }
        // If the formatted cash already matches what is shown, the slider is left alone. This
        // happens after onProgressChanged writes both fields and the points round back to the same
        // cash, so the slider isn't snapped away from where the user put it.
        if (currentPay.get() != cash) {
            sliderProgress.set(progress.roundToInt())
            currentPay.set(cash)
        }
    }

    private fun onProgressChanged(progress: Int) {
        val payAmountCents = mapProgressToCents(progress.toFloat())
        val fullPrice = params.orderAmountCents
        val qantasPointsUse = fullPrice - payAmountCents
        val points = mapCentsToPoints(qantasPointsUse.toInt())
        currentPay.set(
            mapCentsToCurrencyString(payAmountCents),
        )
        // Comma grouping here is why both parsers of currentPoints strip commas first.
        currentPoints.set(String.format(Locale.US, "%,d", points))
    }

    override fun init(params: QantasPointsParams) {
        this.params = params
        // With order 5000 and max 2000 this is 3000, the cash at progress 0.
        centsToPayWithoutQantas = (params.orderAmountCents - params.maxAmountsCents).toInt()

        // With the slider still at its initial 0, the screen opens at maximum points use.
        onProgressChanged(sliderProgress.get())

        if (params.minAmountsCents >= params.maxAmountsCents) {
            sliderEnabled.set(false)
        }

        // Values above Int.MAX_VALUE are capped, and null or unparseable text counts as 0 points.
        currentPoints.onChanged {
            val points = currentPoints.get()
                ?.replace(",", "")?.toBigIntegerOrNull()
                ?.let { if (it > BigInteger.valueOf(Int.MAX_VALUE.toLong())) Int.MAX_VALUE else it.toInt() }
                ?: 0
            onPointsChanged(points)
        }
    }

    override fun setProgressValue(progress: Int, fromUser: Boolean) {
        // Only user moves recompute, so a position that onPointsChanged writes to sliderProgress
        // and that arrives here with fromUser false doesn't overwrite the typed points.
        if (!fromUser) return
        onProgressChanged(progress)
    }

    override fun stopSliding() {
        stopSliding.onNext(Unit)
    }

    override fun submit() {
        val points = currentPoints.get() ?: run {
            pointsInvalidFormatError.onNext(Unit)
            return
        }

        val maxPoints = mapCentsToPoints(params.maxAmountsCents)
        val minPoints = mapCentsToPoints(params.minAmountsCents)
        // The lambda returns from submit after reporting the minimum, so an empty string counts as
        // too few points and check doesn't throw.
        check(points.isNotEmpty()) {
            pointsLessThanMinError.onNext(minPoints)
            return
        }
        // Text that is still not an Int after removing commas, including numbers past
        // Int.MAX_VALUE, is reported as invalid format rather than above maximum.
        val enteredPoints = points.replace(",", "").toIntOrNull() ?: run {
            pointsInvalidFormatError.onNext(Unit)
            return
        }
        // Bounds are compared in cents, so rounding in the maxPoints and minPoints shown in errors
        // does not shift them.
        val enteredValueCents = mapPointsToCents(enteredPoints)
        when {
            enteredValueCents > params.maxAmountsCents -> {
                pointsMoreThanMaxError.onNext(maxPoints)
            }
            enteredValueCents < params.minAmountsCents -> {
                pointsLessThanMinError.onNext(minPoints)
            }
            else -> {
                // Marks a submit as running before the cents are emitted.
                submitInProgress.set(true)
                selectedCents.onNext(enteredValueCents)
            }
        }
    }
}
