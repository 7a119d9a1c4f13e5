package nz.co.garlerex.android.framework.service.requests

// Tips in Cents
data class SetTipRequest(val amountInCents: Long)
