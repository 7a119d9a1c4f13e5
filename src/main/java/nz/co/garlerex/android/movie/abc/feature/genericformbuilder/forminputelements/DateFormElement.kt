/*
 * A date-valued form element whose input is set through a picker dialog instead of typing, with
 * selectedDateText holding the long-format text shown to the user. showDatePicker opens the dialog
 * on the current input, or on defaultDate if there is none. On a pick it stores both the date and
 * its formatted text, then triggers validation through onElementUnfocus.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements

import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.dialog.ValidDateRange
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.FormField
import org.joda.time.DateTime

class DateFormElement(
    hint: String,
    formField: FormField,
    private val defaultDate: DateTime = DateTime(),
    private val validDateRange: ValidDateRange? = null,
    private val preFillData: Boolean = false
) : FormElementImpl<DateTime>(FormElementImpl.TYPE.DATE, hint, formField) {
    private val dialogManager = Injection.injector.getInstance(DialogManager::class.java)
    private val dateFormatProvider = Injection.injector.getInstance(IDateFormatProvider::class.java)

    val selectedDateText = ObservableField<String>()

    /**
     * Only with preFillData does the default date become the input; otherwise the field starts
     * empty while the picker still opens on defaultDate.
     */
    init {
        if (preFillData) {
            input.set(defaultDate)
            selectedDateText.set(dateFormatProvider.longDate(defaultDate))
        }
    }

    fun showDatePicker() {
        dialogManager.showDatePickerDialog(
            input.get() ?: defaultDate,
            validDateRange
        ).subscribe({
            input.set(it)
            selectedDateText.set(dateFormatProvider.longDate(it))
            onElementUnfocus()
        }, {
            // An error from the dialog also counts as leaving the field, so validation runs even
            // without a new date.
            onElementUnfocus()
        })
    }
}
