/*
 * Maps the configured ticketing flow to the label of the home-page button and to the screen that
 * button opens, and turns a stored string back into a flow. The button text and the navigation
 * both read ticketingFlow from UiFlowSettings. Both fall back to cinemas when food and drink is
 * disabled, so the label always names the screen that opens.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings

import java.util.Locale

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.utils.exhaustive

enum class TicketingFlow {
    CINEMAS, MOVIES, FOODANDBEVERAGE;

    companion object {
        fun getButtonText(uiFlowSettings: UiFlowSettings, stringResources: StringResources): String {
            val buttonType = when (uiFlowSettings.ticketingFlow) {
                CINEMAS -> R.string.homepage_button_cinemas
                MOVIES -> R.string.homepage_button_films
                FOODANDBEVERAGE -> {
                    // A food-and-beverage flow only shows the food-and-drink label while
                    // food-and-drink mode is not disabled; otherwise it shows the cinemas label,
                    // the same case in which openTicketingFlow opens the cinema list.
                    if (uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED) {
                        R.string.homepage_button_food_n_drink
                    } else {
                        R.string.homepage_button_cinemas
                    }
                }
                else -> R.string.homepage_button_cinemas
            }.exhaustive
            // The label is resolved through StringResources, so the returned text follows the
            // app's string resources, not the enum name.
            return stringResources.getString(buttonType)
        }

        fun openTicketingFlow(uiFlowSettings: UiFlowSettings, navigationController: NavigationController) {
            when (uiFlowSettings.ticketingFlow) {
                TicketingFlow.CINEMAS -> navigationController.showCinemaList()
                TicketingFlow.MOVIES -> navigationController.showMovieList()
                TicketingFlow.FOODANDBEVERAGE -> {
                    when (uiFlowSettings.foodAndDrinkMode) {
                        // A disabled mode sends the user to the cinema list, matching the cinemas
                        // label shown in that case.
                        FoodAndDrinkMode.FOODANDDRINKDISABLED -> navigationController.showCinemaList()
                        else -> navigationController.showFoodWizard()
                    }
                }
                else -> navigationController.showCinemaList()
            }.exhaustive
        }

        fun parse(theString: String?, defaultValue: TicketingFlow): TicketingFlow {
            try {
                // Uppercasing with Locale.ENGLISH makes "movies" parse as MOVIES whatever the
                // device locale; null matches no constant, and valueOf throws for any unknown
                // name.
                return TicketingFlow.valueOf((theString ?: "").toUpperCase(Locale.ENGLISH))
            } catch (ignored: Exception) {
            }
            // Reached for null or unrecognised input, so callers always get a usable flow.
            return defaultValue
        }
    }
}
