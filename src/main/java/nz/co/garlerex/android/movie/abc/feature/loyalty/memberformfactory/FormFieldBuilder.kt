/*
 * Fluent builder: each setter returns the builder, so calls chain in any order and build reads
 * whatever was set last.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory

import android.text.InputType
import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.validation.ValidationRule

/**
 * Builds a [FormField]. The rule given to [addRequiredRule] is checked only when the field is
 * required, before the rules given to [addRule].
 */
class FormFieldBuilder {
    private var type = ""
    @StringRes private var displayNameRes = 0
    @StringRes private var promptTitleRes: Int? = null
    private var isEditable = false
    private var isRequired = false
    private var shouldDisplay = false
    /**
     * Without addMaxLength, a field allows 100 characters of plain text.
     */
    private var maxLength = 100
    private var inputType = InputType.TYPE_CLASS_TEXT
    /**
     * The password toggle stays visible unless hidePasswordToggle is called.
     */
    private var showPasswordToggle = true
    private var defaultValue: Any? = null
    private var requiredRule: ValidationRule? = null
    private val rules = mutableListOf<ValidationRule>()

    fun addType(type: String) = apply { this.type = type }
    fun addDisplayName(@StringRes res: Int) = apply { displayNameRes = res }
    fun addPromptTitle(@StringRes res: Int) = apply { promptTitleRes = res }
    /**
     * A null flag counts as false, here and in the two setters below.
     */
    fun addEditable(editable: Boolean?) = apply { isEditable = editable == true }
    fun addRequired(required: Boolean?) = apply { isRequired = required == true }
    fun addShouldDisplay(display: Boolean?) = apply { shouldDisplay = display == true }
    fun addMaxLength(length: Int) = apply { maxLength = length }
    fun addInputType(type: Int) = apply { inputType = type }
    fun hidePasswordToggle() = apply { showPasswordToggle = false }
    fun addDefaultValue(value: Any?) = apply { defaultValue = value }
    /**
     * A second call replaces the first, so only one required rule is kept.
     */
    fun addRequiredRule(rule: ValidationRule) = apply { requiredRule = rule }
    /**
     * Rules build up in call order, duplicates included.
     */
    fun addRule(rule: ValidationRule) = apply { rules.add(rule) }

    /**
     * Example: a required field with rule R and added rules A and B gives [R, A, B]; if it is not
     * required, it gives [A, B].
     */
    fun build() = FormField(type, displayNameRes, promptTitleRes, isEditable, isRequired, shouldDisplay, maxLength,
        inputType, showPasswordToggle, defaultValue, listOfNotNull(requiredRule.takeIf { isRequired }) + rules)
}
