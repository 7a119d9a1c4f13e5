package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * ENABLED: a voucher may be added; ADD_DISABLED: the form is incomplete; FORM_DISABLED: no more
 * tickets may be added; LOADING: a voucher is being checked.
 */
enum class VoucherFormState { ENABLED, ADD_DISABLED, FORM_DISABLED, LOADING }
