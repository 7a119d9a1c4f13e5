/*
 * Shows a list of form elements in a RecyclerView, picking one layout per element type and binding
 * each element to its inflated layout through data binding. getItemViewType turns an element's
 * elementType into this adapter's view-type constants. onCreateViewHolder inflates the matching
 * layout and wires the IME done action or the header click to the constructor callbacks.
 * onBindViewHolder then hands the element at that position to the binding, and updateFormElements
 * replaces the whole list.
 */
package nz.co.garlerex.android.movie.abc.feature.genericformbuilder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElement
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.FormElementImpl.TYPE

class FormElementAdapter(
    @LayoutRes private val headerLayoutRes: Int = 0,
    private val onHeaderClick: () -> Unit = {},
    private val onFormDoneListener: () -> Unit = {},
    private var formElements: kotlin.collections.List<FormElement<*>> = listOf()
) : RecyclerView.Adapter<FormElementViewHolder>() {

    // Swaps the whole list and calls notifyDataSetChanged, so every visible row is rebound; no
    // diffing is done.
    fun updateFormElements(formElements: kotlin.collections.List<FormElement<*>>) {
        this.formElements = formElements
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FormElementViewHolder, position: Int) {
        // Passes the element to the binding as variable id 71, and executePendingBindings applies
        // it now rather than on the next frame, so a recycled row does not briefly show the
        // previous element.
        holder.binding.setVariable(71, formElements[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = formElements.count()

    // Maps FormElementImpl.TYPE codes to this adapter's constants, which number PASSWORD_ENTRY and
    // STRING_ENTRY the other way round (1 and 0 versus 0 and 1). Any unknown type is drawn as a
    // string entry.
    override fun getItemViewType(position: Int) =
            when (formElements[position].elementType) {
                TYPE.STRING_ENTRY -> STRING_ENTRY
                TYPE.PASSWORD_ENTRY -> PASSWORD_ENTRY
                TYPE.DATE -> DATE
                TYPE.MULTI_CHOICE -> MULTI_CHOICE
                TYPE.HEADER -> HEADER
                else -> STRING_ENTRY
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormElementViewHolder {
        val layoutRes = when (viewType) {
            PASSWORD_ENTRY -> R.layout.form_password_entry
            STRING_ENTRY -> R.layout.form_string_entry
            DATE -> R.layout.form_date
            MULTI_CHOICE -> R.layout.form_multi_choice
            // Header rows use the layout passed to the constructor rather than a fixed one.
            HEADER -> headerLayoutRes
            else -> throw Error()
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        // Only text entry rows get the done listener, and only if the layout has
        // form_entry_edit_text; the safe call attaches nothing when it is missing.
        if (viewType == PASSWORD_ENTRY || viewType == STRING_ENTRY) {
            view.findViewById<TextInputEditText>(R.id.form_entry_edit_text)
                    ?.setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == IME_ACTION_DONE) {
                            onFormDoneListener()
                        }
                        // Returning false leaves the action unconsumed, so the default IME
                        // handling still runs after the callback.
                        false
                    }
        } else if (viewType == HEADER) {
            view.setOnClickListener { onHeaderClick() }
        }
        // The layout must be a data binding layout; the !! turns a null binding into an exception.
        val binding = DataBindingUtil.bind<ViewDataBinding>(view)!!
        return FormElementViewHolder(binding)
    }

    companion object {
        const val STRING_ENTRY = 0
        const val PASSWORD_ENTRY = 1
        const val DATE = 2
        const val MULTI_CHOICE = 3
        const val HEADER = 4
    }
}
