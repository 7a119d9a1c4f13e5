/*
 * Shows the input field for a ModalTextEntryModel and reports the final text to its host. The
 * model arrives in the arguments set by create, and onCreate passes it to a view model that the
 * layout binds to. Text reaches TextEntryListener.textFinished by one of two paths. Pressing the
 * keyboard's Done calls the view model's done, and the completed finishEvent then delivers the
 * trimmed text. Pressing back to dismiss the keyboard delivers the untrimmed text directly.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import nz.co.garlerex.android.movie.abc.databinding.FragmentModalTextEntryBinding
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

class ModalTextEntryFragment : Fragment() {

    lateinit private var binding: FragmentModalTextEntryBinding

    lateinit private var disposables: CompositeDisposable
    lateinit private var viewmodel: ModalTextEntryViewModel
    lateinit private var textEntryListner: TextEntryListener


    override fun onAttach(context: Context) {
        // The host must implement TextEntryListener, or this cast throws when the fragment
        // attaches.
        textEntryListner = context as TextEntryListener
        super.onAttach(context)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        viewmodel = ViewModelUtils.findOrInjectViewModel(this, ModalTextEntryViewModel::class.java)
        // Arguments must come from create; a fragment built any other way has none and fails here.
        val model = arguments!!.getSerializable(TEXT_ENTRY_MODEL) as ModalTextEntryModel
        viewmodel.configure(model)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentModalTextEntryBinding.inflate(inflater, container, true)
        with(binding.keyboardTop) {
            setViewModel(viewmodel)
            input.setOnKeyboardHidden { textEntryListner.textFinished(viewmodel.inputString) }

        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Focus and the keyboard are requested on every resume, so coming back to the screen reopens
     * the keyboard.
     */
    override fun onResume() {
        if (binding.keyboardTop.input.requestFocus()) {
            KeyboardUtils.showKeyboard(binding.keyboardTop.input)
        }
        with(binding.keyboardTop.input) {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            // Returning true for Done consumes the action, so the editor skips its default
            // handling; other actions fall through.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        viewmodel.done()
                        true
                    }
                    else -> false
                }
            }
        }
        super.onResume()
    }

    override fun onStart() {
        // A fresh container on each start, because onStop disposes the previous one and a disposed
        // container disposes anything added to it afterwards.
        disposables = CompositeDisposable()

        // finishEvent only ever completes, so only onComplete is handled; because the subject
        // replays its completion, subscribing again after done has run fires at once.
        disposables.add(viewmodel.finishEvent.subscribeBy(onComplete = { KeyboardUtils.hideKeyboard(this);  textEntryListner.textFinished(viewmodel.inputString.trim())}))

        super.onStart()
    }

    override fun onStop() {
        disposables.dispose()
        KeyboardUtils.hideKeyboard(this)

        super.onStop()
    }


    companion object {
        private const val TEXT_ENTRY_MODEL = "text-entry-model"

        fun create(model: ModalTextEntryModel): ModalTextEntryFragment {
            val fragment = ModalTextEntryFragment()
            val args = Bundle()
            args.putSerializable(TEXT_ENTRY_MODEL, model)
            fragment.arguments = args
            return fragment
        }
    }

    interface TextEntryListener {
        fun textFinished(msg : String)
    }
}
