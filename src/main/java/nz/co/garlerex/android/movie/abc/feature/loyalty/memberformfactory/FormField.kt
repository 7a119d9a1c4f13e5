package nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory

import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRule

/**
 * One member form field as the factory describes it; FormFieldBuilder makes it. [type] is the
 * member detail the field edits ("FirstName", "Club", "Password" ...).
 */
class FormField(
    val type: String,
    @StringRes val displayNameRes: Int,
    @StringRes val promptTitleRes: Int?,
    var isEditable: Boolean,
    val isRequired: Boolean,
    val shouldDisplay: Boolean,
    val maxLength: Int,
    val inputType: Int,
    val showPasswordToggle: Boolean,
    val defaultValue: Any?,
    val validationRules: List<ValidationRule>
)
