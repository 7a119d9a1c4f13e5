/*
 * Turns a confirm-order error response into a PaymentException, or null when no error is reported.
 * checkPaymentResponseForErrors picks a case by result code. OK gives null, and PaymentDeclined
 * uses the first payment info entry or the top-level description. PostChargeCommitError hands off
 * to getPostChargeCommitError, and any other result yields an unexpected error only when an
 * extended result code is present. getPostChargeCommitError sorts each payment info entry by
 * status and joins localized headings and per-tender lines into one multi-paragraph message,
 * taking all fixed text except the two literal labels from the injected StringResources.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.payments.errors.PaymentException
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderErrorResponse
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

class PaymentErrorParserImpl @Inject constructor(private val stringResources: StringResources) : PaymentErrorParser {
    override fun checkPaymentResponseForErrors(response: ConfirmOrderErrorResponse): PaymentException? {
        if (response.result == ResultCode.OK) {
            return null
        }

        if (response.result == ResultCode.PaymentDeclined) {
            // Only the first entry is reported; a null or empty collection falls to the branch
            // that uses the response's own description, with null turned into an empty string.
            val firstPaymentInfo = response.paymentInfoCollection?.firstOrNull()

            if (firstPaymentInfo != null) {
                return PaymentException.paymentDeclined(response.result,
                        firstPaymentInfo.paymentErrorCode,
                        firstPaymentInfo.paymentErrorDescription?.trim() ?: "")
            } else {
                return PaymentException.paymentDeclined(response.result, null, response.errorDescription ?: "")
            }
        }

        if (response.result == ResultCode.PostChargeCommitError) {
            return getPostChargeCommitError(response)
        }

        // Any other non-OK result without an extended result code falls through to null, so it is
        // treated as no error.
        val extendedResultCode = response.extendedResultCode
        if (extendedResultCode != null) {
            return PaymentException.unexpectedError(response.result, extendedResultCode, response.errorDescription)
        }

        return null
    }

    /**
     * Builds a message of up to four paragraphs separated by blank lines: failed payments,
     * processed payments, the contact-cinema text and, when present, the transaction number.
     */
    private fun getPostChargeCommitError(response: ConfirmOrderErrorResponse): PaymentException {
        val postChargeCommitSuccessPositions = mutableListOf<String>() //<TenderHeading>.
        val declinedPayments = mutableListOf<Pair<String, String>>() //<TenderHeading, ReasonDetails>

        response.paymentInfoCollection?.forEach {
            // Null or unrecognised tender categories get an empty heading, so a declined line for
            // them starts with ": ".
            val tenderHeading = when (it.paymentTenderCategory ?: "") {
                "CREDIT" -> stringResources.getString(R.string.credit_card_payment_heading)
                "SVS" -> {
                    val giftCardNumberDisplay = it.cardNumber
                    // For card number "1234567890" the heading becomes the gift card text followed
                    // by " (••••7890)"; a null number or one shorter than four characters shows
                    // the text alone.
                    if (giftCardNumberDisplay != null && giftCardNumberDisplay.length >= 4) {
                        val last4Digits = giftCardNumberDisplay.substring(giftCardNumberDisplay.length - 4)
                        val baseTenderHeading = stringResources.getString(R.string.payment_gift_card_entered_display)
                        "$baseTenderHeading (\u2022\u2022\u2022\u2022$last4Digits)" //• unicode 2022
                    } else {
                        stringResources.getString(R.string.payment_gift_card_entered_display)
                    }
                }
                "LOYALTY" -> stringResources.getString(R.string.loyalty_point_payment_heading)
                else -> ""
            }

            // Entries with a null status or any status other than "P" or "D" are left out of both
            // lists and so do not appear in the message.
            when (it.paymentStatus ?: "") {
                "P" -> postChargeCommitSuccessPositions.add(tenderHeading)
                "D" -> {
                    val errorCodeMessage = "Error code: ${it.paymentErrorCode}"
                    val errorDescription = (it.paymentErrorDescription?.trim() ?: "")
                    // For example, code 51 with description " Insufficient " gives "Error code: 51
                    // - Insufficient", while a blank description leaves just "Error code: 51".
                    val declineReason = when {
                        errorDescription.isNotBlank() -> "$errorCodeMessage - $errorDescription" //(dash separator)
                        else -> errorCodeMessage
                    }
                    declinedPayments.add(Pair(tenderHeading, declineReason))
                }
            }
        }

        val paragraphs = mutableListOf<String>()

        if (declinedPayments.isNotEmpty()) {
            val paymentParagraphLines = mutableListOf<String>()

            // The plural form is chosen by how many payments were declined, then each one follows
            // on its own "heading: reason" line.
            val declinedPaymentParagraphHeading = stringResources.getPluralString(R.plurals.payment_declined_failed_payment, declinedPayments.size)
            paymentParagraphLines.add(declinedPaymentParagraphHeading)
            declinedPayments.forEach { declinedPayment ->
                paymentParagraphLines.add("${declinedPayment.first}: ${declinedPayment.second}")
            }

            paragraphs.add(paymentParagraphLines.joinToString("\n"))
        }

        // Processed entries are listed by heading only, one per line, under a separate heading.
        if (postChargeCommitSuccessPositions.isNotEmpty()) {
            val paymentParagraphLines = mutableListOf<String>()

            val postChargeCommitSuccessPaymentParagraphHeading = stringResources.getString(R.string.payment_declined_processed_payments)
            paymentParagraphLines.add(postChargeCommitSuccessPaymentParagraphHeading)
            postChargeCommitSuccessPositions.forEach { postChargeCommitSuccessPosition ->
                paymentParagraphLines.add(postChargeCommitSuccessPosition)
            }

            paragraphs.add(paymentParagraphLines.joinToString("\n"))
        }

        val contactCinemaParagraph = stringResources.getString(R.string.payment_declined_contact_cinema)
        paragraphs.add(contactCinemaParagraph)

        if (response.vistaTransNumber != null) {
            paragraphs.add("Transaction Number: ${response.vistaTransNumber}")
        }

        val errorDescription = paragraphs.joinToString("\n\n")

        return PaymentException.postChargeError(response.result, message = errorDescription)
    }

    override fun checkStartExternalPaymentResponseForErrors(): PaymentException {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }
}
