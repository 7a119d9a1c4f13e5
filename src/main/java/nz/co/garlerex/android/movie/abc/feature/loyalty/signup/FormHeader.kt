package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement

/**
 * Title for the signup screen
 */
data class FormHeader(val formElement: HeadingFormElement, @StringRes val resource: Int)
