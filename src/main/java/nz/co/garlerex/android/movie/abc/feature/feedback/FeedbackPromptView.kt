/*
 * Inflates the prompt layout into itself, shows the strings a FeedbackPromptViewModel supplies,
 * and sends both button taps back to that view model. The view model is attached after
 * construction. hideNegativeButton and showNextText are the two changes the view model makes when
 * it chooses the reminder.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import androidx.core.view.ViewCompat
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import nz.co.garlerex.android.movie.abc.R

/** The feedback prompt's view: the question and a yes and a no button. */
class FeedbackPromptView(context: Context?) : FrameLayout(context!!) {

    private val text: TextView
    private val positive: Button
    private val negative: Button
    /**
     * Null until setViewModel is called; showNextText does nothing while it is null.
     */
    private var viewModel: FeedbackPromptViewModel? = null

    init {
        // Attaching the layout to this frame lets the lookups below find its children;
        // requireViewById throws if an id is missing.
        LayoutInflater.from(context).inflate(R.layout.view_feedback_prompt, this, true)
        text = ViewCompat.requireViewById(this, R.id.feedback_prompt_text)
        positive = ViewCompat.requireViewById(this, R.id.feedback_prompt_positive)
        negative = ViewCompat.requireViewById(this, R.id.feedback_prompt_negative)
    }

    fun setViewModel(viewModel: FeedbackPromptViewModel) {
        this.viewModel = viewModel
        text.text = viewModel.text
        positive.text = viewModel.positiveText
        negative.text = viewModel.negativeText
        // The listeners capture the view model passed in, so a later setViewModel call replaces
        // both of them.
        positive.setOnClickListener { viewModel.onPositiveClicked() }
        negative.setOnClickListener { viewModel.onNegativeClicked() }
    }

    fun hideNegativeButton() {
        negative.visibility = View.GONE
    }

    /** Shows the reminder where feedback can be given later, answered with OK. */
    fun showNextText() {
        val viewModel = viewModel ?: return
        text.text = viewModel.reminderText
        // The positive button keeps its listener; once the reminder is shown, the view model
        // treats that tap as OK and only dismisses the prompt.
        positive.text = viewModel.okText
    }
}
