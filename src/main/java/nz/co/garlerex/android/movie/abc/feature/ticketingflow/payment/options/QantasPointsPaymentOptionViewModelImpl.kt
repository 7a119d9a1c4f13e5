/*
 * Offers points as a partial payment. proceed runs an authorisation flow, then a parameter lookup
 * for the membership, amount and cinema, then a slider where the user chooses points. It then
 * builds a QantasPointsPartialPayment holding the access token, a card number derived from the
 * membership id and the chosen value. Availability is set once at construction from the order
 * total including fee, and the companion turns a membership id into a card number with its check
 * digit.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.QantasPointsPartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsCancelledException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsUnknownException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsAuthService
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsService
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class QantasPointsPaymentOptionViewModelImpl @Inject constructor(private val qantasPointsAuthService: QantasPointsAuthService,
                                                                 private val qantasPointsService: QantasPointsService,
                                                                 private val orderState: OrderState,
                                                                 private val navigationController: NavigationController,
                                                                 stringResources: StringResources) : PaymentOptionViewModel(
        title = stringResources.getString(R.string.qantas_points_payment_heading),
        identifier = "qantasPoints",
        type = PaymentOptionType.QANTAS_POINTS), QantasPointsPaymentOptionViewModel {

    init {
        // Runs after the constructor properties are assigned, so the points service is ready for
        // the minimum-value check.
        optionIsEnabled.set(getUpdatedAvailability(orderState.orderTotalInCentsIncludingFee))
    }

    override fun getUpdatedAvailability(amountInCents: Long) = qantasPointsService.orderValueMeetsQantasMinimum(amountInCents)

    /**
     * Errors from the authorisation step pass through unchanged. Only failures after it, in the
     * parameter lookup, the slider or the empty-slider cancellation, go through the error mapping
     * below. Results are delivered on the Android main thread.
     */
    override fun proceed(approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<PartialPayment> =
            qantasPointsAuthService.beginQantasAuthorisationFlow()
                    .flatMap { qantasAuth ->
                        val authSingleSlider: Single<PartialPayment> = qantasPointsService.getQantasPaymentParameters(qantasAuth.membershipId, amountToPayInCents, orderState.cinemaId)
                                .flatMapMaybe { qantasPointsParameters ->
                                    navigationController.showQantasSlider(qantasPointsParameters)
                                }.switchIfEmpty(SingleSource<Int> {
                                    // No selection from the slider counts as a cancellation
                                    it.onError(QantasPointsCancelledException())
                        }).map<PartialPayment> { pointsApproved ->
                                    val qantasPoint = QantasPointsPartialPayment(accessToken = qantasAuth.accessToken,
                                            memberId = getQantasCardNumber(qantasAuth.membershipId),
                                            value = pointsApproved)
                                    qantasPoint.title = this.title
                                    qantasPoint
                                }.onErrorResumeNext { error ->
                            val qantasError = if (error is QantasPointsException) error else QantasPointsUnknownException(error)
                            // Points exceptions, including the cancellation, keep their type; any
                            // other error is wrapped in QantasPointsUnknownException, so callers
                            // handle a single exception family.
                            Single.error<PartialPayment>(qantasError)
                        }
                        authSingleSlider
                    }.subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Only logs; it runs on destroy once this object is registered as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        Timber.d("${"Qantas"} --> Destroy")
    }

    companion object {
        // Luhn check digit
        fun calculateCheckDigit(code: String): Int {
            // Reversing lets index 0 be the rightmost payload digit, which is doubled. For
            // example, "12" reversed is "21", giving 2*2=4 plus 1, sum 5, and 5*9%10 = 5, so "125"
            // passes the check.
            val reversed = code.reversed()

            return reversed.mapIndexed { index, c ->
                val digit = Character.getNumericValue(c)
                if (index % 2 == 0) {
                    val doubled = digit * 2
                    // Subtracting 9 equals adding the two digits of the product, e.g. 7*2=14
                    // becomes 5.
                    if (doubled > 9) doubled - 9 else doubled
                } else {
                    digit
                }
            }.sum() * 9 % 10
        }

        fun getQantasCardNumber(membershipId: String): String {
            // Padding sends any id shorter than 7 down the 7-digit path, e.g. "12345" becomes
            // "0012345"; ids of 8, 9, or 11 or more characters reach the else branch.
            val number = membershipId.padStart(7, '0')
            return when (number.length) {
                7 -> {
                    val fullCode = "20818118$number"
                    fullCode + calculateCheckDigit(fullCode)
                }
                // Ten-digit numbers get a shorter prefix and no appended check digit.
                10 -> "208181$number"
                else -> {
                    Timber.e("Cannot convert membershipId with length ${number.length} to a card number")
                    // Falls back to the unchanged, unpadded id, which proceed then uses as the
                    // member id.
                    membershipId
                }
            }
        }
    }
}
