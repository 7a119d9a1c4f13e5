/*
 * Builds the answer page for the controller's selected loyalty message and hands the answer back
 * to that controller. onCreate registers the fragment as the controller's current chooser and
 * onDestroy clears it; while registered, the controller can call showProgress and hideProgress
 * during a send. onCreateView binds the shared views first and only then calls setUpAnswer, so
 * subclasses can use input and choices there. The send button asks the subclass for answer() and
 * passes it to controller.respond only when it is not null.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser

import androidx.core.view.ViewCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.LoyaltyMessageController
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment

/**
 * The page that shows the selected loyalty message and sends the member's answer; each subclass
 * offers the kind of answer the message asks for.
 */
abstract class BaseMessageChooserFragment : VistaFragment() {

    /**
     * Fetched from the injector on first use, which is onCreate. Subclasses read the selected
     * message through it.
     */
    protected val controller: LoyaltyMessageController by lazy {
        Injection.getInjector().getInstance(LoyaltyMessageController::class.java)
    }

    private val titleManager: ITitleManager by lazy {
        Injection.getInjector().getInstance(ITitleManager::class.java)
    }

    /**
     * Bound in onCreateView from the shared layout. Each subclass sets VISIBLE only on the control
     * it uses.
     */
    protected lateinit var input: EditText
    protected lateinit var choices: RadioGroup
    private lateinit var sendButton: Button
    private lateinit var progress: ProgressBar

    /** The answer to send, null while the member has given none. */
    protected abstract fun answer(): String?

    /** Shows the answer controls this kind of message needs. */
    protected abstract fun setUpAnswer()

    /**
     * The send button's label. hideProgress restores it when it is given a label id of 0.
     */
    @get:androidx.annotation.StringRes
    protected open val sendLabel: Int = R.string.loyalty_messages_send

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_loyalty_message_chooser, container, false)
        ViewCompat.requireViewById<TextView>(view, R.id.loyalty_message_text).text = controller.selectedMessage?.MessageText
        input = ViewCompat.requireViewById(view, R.id.loyalty_message_input)
        choices = ViewCompat.requireViewById(view, R.id.loyalty_message_choices)
        sendButton = ViewCompat.requireViewById(view, R.id.loyalty_message_send)
        progress = ViewCompat.requireViewById(view, R.id.loyalty_message_progress)
        sendButton.setText(sendLabel)
        // A null answer makes the tap do nothing, so tapping send before answering sends nothing.
        sendButton.setOnClickListener { answer()?.let { controller.respond(it) } }
        // Must run after the views are bound, because subclasses touch input and choices here.
        setUpAnswer()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the controller reach this page to show progress. onDestroy undoes this.
        controller.setCurrentChooser(this)
    }

    /** Titled as the list the message is opened from. */
    override fun onResume() {
        super.onResume()
        titleManager.displayTitle(R.string.loyalty_details_notifications)
    }

    override fun onDestroy() {
        // Unregistered before super, so the controller stops calling back into a page that is
        // being destroyed.
        controller.clearCurrentChooser()
        super.onDestroy()
    }

    override fun showProgress() {
        sendButton.isEnabled = false
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress(labelId: Int) {
        sendButton.isEnabled = true
        progress.visibility = View.GONE
        // A label id of 0 means no new label, so the button goes back to sendLabel. For example,
        // hideProgress(0) on a None page shows the delete label again.
        sendButton.setText(if (labelId != 0) labelId else sendLabel)
    }
}
