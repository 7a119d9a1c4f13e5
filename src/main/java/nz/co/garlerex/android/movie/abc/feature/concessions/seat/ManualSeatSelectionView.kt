/*
 * Builds its row in code: two equal-width text fields and a wrap-width OK button.
 * setModelAndEventsListener binds each field both ways to the model's ObservableField and takes
 * the visibility from model.visible at that moment. The button and the keyboard's done action both
 * call model.submit; before a model is set, they do nothing.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.R

/**
 * Row and seat fields with a button, kept in step with a ManualSeatSelectionViewModel: typing
 * updates the model, and labels the model gets from the seat map show in the fields.
 */
class ManualSeatSelectionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rowInput = EditText(context)
    private val seatInput = EditText(context)
    private val selectButton = Button(context)
    private var model: ManualSeatSelectionViewModel? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        rowInput.setHint(R.string.delivery_seat_row)
        // Both fields ask the keyboard for capitals; the row field's next action moves focus on to
        // the seat field.
        rowInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        rowInput.imeOptions = EditorInfo.IME_ACTION_NEXT
        seatInput.setHint(R.string.delivery_seat_seat)
        seatInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        seatInput.imeOptions = EditorInfo.IME_ACTION_DONE
        selectButton.setText(R.string.general_ok)
        addView(rowInput, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(seatInput, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(selectButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        selectButton.setOnClickListener { model?.submit() }
        // Returns true, consuming the event, only for the done action; submit's result is not used
        // here.
        seatInput.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) model?.submit() }
        }
    }

    fun setModelAndEventsListener(model: ManualSeatSelectionViewModel) {
        this.model = model
        bind(rowInput, model.rowLabel)
        bind(seatInput, model.seatLabel)
        visibility = if (model.visible.get()) View.VISIBLE else View.GONE
    }

    private fun bind(input: EditText, field: ObservableField<String>) {
        // The field's current value is written before the watcher is added, so this first text
        // isn't sent back to the model.
        input.setText(field.get())
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Each direction writes only when the text differs, which stops the watcher and
                // the field callback from setting each other in a loop.
                if (s.toString() != field.get()) field.set(s.toString())
            }
        })
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // A null field value shows as an empty field.
                val text = field.get().orEmpty()
                if (input.text.toString() != text) input.setText(text)
            }
        })
    }
}
