/*
 * Backs one grid item with a topic. setup picks the item's text and background for that topic,
 * then derives its state from the help form kept by GetHelpService. updateState publishes the
 * state for binding and, for SELECTED and INITIAL, also writes the form, so an item's state and
 * the shared form stay in step. Each write carries over the user's comment already in the form.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.GetHelpService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.models.HelpTopic

class GetHelpGridItemViewModelImpl @Inject constructor(
    private val stringResources: StringResources,
    private val getHelpService: GetHelpService
) : GetHelpGridItemViewModel {
    override val state = ObservableField<Int>(GetHelpGridItemViewModel.INITIAL)
    override var backgroundRes = ObservableField<Int>()
    override var checkedImageRes = ObservableField<Int>()
    override lateinit var description: String
    private lateinit var getHelpTopic: HelpTopic

    override fun setup(topic: HelpTopic) {
        this.getHelpTopic = topic

        when (topic) {
            HelpTopic.FOOD_PROBLEM -> {
                description = stringResources.getString(R.string.get_help_form_topic_food)
                backgroundRes.set(R.drawable.food)
            }
            HelpTopic.SEAT_PROBLEM -> {
                description = stringResources.getString(R.string.get_help_form_topic_seat)
                backgroundRes.set(R.drawable.chair)
            }
            HelpTopic.EXTRA_ICE -> {
                description = stringResources.getString(R.string.get_help_form_topic_ice)
                backgroundRes.set(R.drawable.ice)
            }
            HelpTopic.EXTRA_CONDIMENTS -> {
                description = stringResources.getString(R.string.get_help_form_topic_condiments)
                backgroundRes.set(R.drawable.condiments)
            }
            else -> Unit
        }
        checkedImageRes.set(R.drawable.ic_done)
        // A stored form with a real topic makes this item SELECTED when the topics match and
        // UNSELECTED otherwise; no form, or one holding UNAVAILABLE, gives INITIAL. These calls
        // rewrite the form too, so the matching item stores its same topic again.
        getHelpService.retrieveGetHelpForm()?.takeIf { it.helpTopic != HelpTopic.UNAVAILABLE }?.let {
            if (it.helpTopic == topic) {
                updateState(GetHelpGridItemViewModel.SELECTED)
            } else {
                updateState(GetHelpGridItemViewModel.UNSELECTED)
            }
        } ?: updateState(GetHelpGridItemViewModel.INITIAL)
    }

    override fun updateState(newState: Int) {
        state.set(newState)

        // UNSELECTED writes nothing, so unselecting other items never clears the topic a selected
        // item stored, while INITIAL resets the topic to UNAVAILABLE.
        when (newState) {
            GetHelpGridItemViewModel.SELECTED -> {
                getHelpService.updateGetHelpForm(
                    GetHelpModel(
                        getHelpTopic,
                        getHelpService.retrieveGetHelpForm()?.userComment
                    )
                )
            }
            GetHelpGridItemViewModel.INITIAL -> {
                getHelpService.updateGetHelpForm(
                    GetHelpModel(
                        HelpTopic.UNAVAILABLE,
                        getHelpService.retrieveGetHelpForm()?.userComment
                    )
                )
            }
        }
    }
}
