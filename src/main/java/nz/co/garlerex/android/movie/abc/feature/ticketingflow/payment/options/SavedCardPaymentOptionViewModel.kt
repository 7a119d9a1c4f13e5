/*
 * Presents one stored wallet card as a payment choice. configure must run first: it stores the
 * card that updateIcon and proceed read, and sets the title to the last four characters after a
 * fixed mask. It also picks an icon and tint and shows the expiry date as detail. proceed wraps
 * the card and the requested amount in a WalletCardPartialPayment, and the option is available for
 * any amount.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import androidx.databinding.ObservableField
import com.google.inject.Inject
import com.stripe.android.CardUtils
import com.stripe.android.view.CardInputView
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.ColorResources
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment
import nz.co.garlerex.android.movie.abc.feature.payments.models.WalletCardPartialPayment
import nz.co.garlerex.android.movie.abc.models.WalletCard
import java.util.UUID

class SavedCardPaymentOptionViewModel @Inject constructor(private val stringResources: StringResources,
                                                          private val colorResources: ColorResources) : PaymentOptionViewModel(title = "-",
        identifier = UUID.randomUUID().toString(), type = PaymentOptionType.SAVED_CARD), ISavedCardPaymentOptionViewModel {

    /**
     * Reading it before configure throws UninitializedPropertyAccessException.
     */
    private lateinit var walletCard: WalletCard
    override val brandTintColor: ObservableField<Int> = ObservableField()

    override fun getUpdatedAvailability(amountInCents: Long) = true

    private fun updateIcon(brand: String?) {
        // A brand counts only if it is non-blank and present in the icon map; otherwise the brand
        // is guessed from the masked number.
        val providedValidBrand = brand.isNullOrBlank().not() && CardInputView.brandIcons.containsKey(brand)
        val cardBrand = when {
            providedValidBrand -> brand
            else -> CardUtils.getPossibleCardType(walletCard.maskedCardNumber, true)
        }
        val icon = CardInputView.brandIcons[cardBrand] ?: CardInputView.brandIcons["Unknown"]

        paymentOptionImageResId.set(icon)
        brandTintColor.set(
                when {
                    // Only the fallback icon is tinted with the accent colour; 0 is stored for
                    // real brand icons.
                    cardBrand == "Unknown" || icon == null -> colorResources.getColor(R.color.accent)
                    else -> 0
                }
        )
    }

    override fun configure(walletCard: WalletCard) {
        this.walletCard = walletCard
        title = SavedCardPaymentOptionViewModel.getFormattedNumber(walletCard)
        updateIcon(walletCard.cardType)
        paymentOptionDetail.set(walletCard.getFormattedExpiryDate(stringResources))
    }

    override fun proceed(approvedPartialPaymentMethods: Collection<PartialPayment>, amountToPayInCents: Long): Single<PartialPayment> {
        // Emits at subscription time, so it reads whichever card configure stored last.
        return Single.create { emitter ->
            emitter.onSuccess(WalletCardPartialPayment(walletCard = this.walletCard, amountInCents = amountToPayInCents.toInt()))
        }
    }

    companion object {
        private const val MASK = "\u2022"

        fun getFormattedNumber(walletCard: WalletCard): String {
            val lastFourChars = walletCard.maskedCardNumber.let {
               if (it.length > 4) {
                   it.substring(startIndex =  walletCard.maskedCardNumber.length - 4)
               } else {
                   ""
               }
            }
            return "**** " + lastFourChars
        }
    }
}
