/*
 * Builds the seat map widget payload for one theatre from seating, UI flow and repository
 * settings, plus string and colour resources. getSeatMapWidgetConfig does all of the work. It
 * indexes the theatre's area categories by code and hands them, with the tickets, gap seats and
 * ticketing config, to a new SeatMapModelConverterImpl. It then derives the selection rules,
 * legend, colours and theme from settings and packs everything into a SeatMapMobileData. The
 * colour helpers read the repository on each call and fall back to fixed light or dark defaults
 * when a stored value is missing or empty.
 */
package nz.co.garlerex.android.movie.abc.feature.seatmap

import com.google.inject.Inject

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.feature.application.ColorResources
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.SeatMapModelConverterImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.MustFillSofaSeatsPartialSelectionRuleOptions
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatAvailabilityColors
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatColors
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatType
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapTheme
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapWidgetConfiguration
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerAreaLabelsConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerDisplayText
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerGapBetweenSelectedSeatsRuleConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerGapBetweenSelectedSeatsRuleConfigOptions
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerLegendConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerLegendItemConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerProps
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSeatSelectionRuleConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSelectionRulesConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSinglePartialSofaRuleConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSingleSeatGapFromAnAisleRuleConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSingleSeatGapFromAnAisleRuleConfigOptions
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSingleSeatGapFromUnavailableSeatRuleConfig
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatPickerSingleSeatGapFromUnavailableSeatRuleConfigOptions
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatTypeColors
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.TicketingConfig
import unnamed.AreaCategory
import unnamed.SelectedSeat


/**
 * Holds no mutable state of its own; each call builds its output from the five injected
 * dependencies.
 */
class SeatMapModelAdapterImpl @Inject constructor(
    private val uiFlowSettings: UiFlowSettings,
    private val seatingSettings: SeatingSettings,
    private val stringResources: StringResources,
    private val settingsRepository: SettingsRepository,
    private val colorResources: ColorResources,
) : SeatMapModelAdapter {

    /**
     * Fallback hex colours, used only when the matching repository setting is null or empty; the
     * theme picks the dark or light one.
     */
    companion object {
        private const val HOUSE_SEAT_COLOUR_DEFAULT_LIGHT = "#E6EBEE"
        private const val HOUSE_SEAT_COLOUR_DEFAULT_DARK = "#525455"
        private const val UNAVAILABLE_FILL_COLOUR_DEFAULT_LIGHT = "#DEDEDE"
        private const val UNAVAILABLE_FILL_COLOUR_DEFAULT_DARK = "#ABABAB"
    }
    
    /**
     * A new converter is built per call around the given theatre. Null seatGaps or tickets are
     * passed to the converter unchanged, and null or empty seatGaps also drop the friend legend
     * item.
     */
    override fun getSeatMapWidgetConfig(theatre: Theatre, seatGaps: List<Seat>?, tickets: List<SelectedSeat>?, ticketingConfig: SeatMapTicketingConfig): SeatMapMobileData {
        val converter = SeatMapModelConverterImpl(theatre)
        val areaCategoriesHashMap = mutableMapOf<String, AreaCategory>()
        // A null AreaCategories list leaves the map empty; if two categories share a code, the
        // later one overwrites the earlier.
        theatre.AreaCategories?.forEach { areaCategory -> areaCategoriesHashMap[areaCategory.AreaCategoryCode] = areaCategory }
        // The three gap rules share one switch: each is active only while gap validation isn't
        // turned off and its own setting isn't ALLOWED. For example, seatGapFromAisle =
        // SOFA_ONLY_ALLOWED with validation on gives active = true and option = true, while
        // ALLOWED gives active = false. The sofa rule is active unless mustFillSofa is DISABLED,
        // and its option is set only for FILL_PARTIAL_SOFA. The companion rule is active when
        // companion seats can't be bought without a special seat.
        val selectionRules = SeatPickerSelectionRulesConfig(
            SeatPickerSinglePartialSofaRuleConfig(
                active = seatingSettings.mustFillSofa != SeatingSettings.MustFillSofa.DISABLED,
                options = MustFillSofaSeatsPartialSelectionRuleOptions(
                    (seatingSettings.mustFillSofa == SeatingSettings.MustFillSofa.FILL_PARTIAL_SOFA)
                )
            ),
            SeatPickerSeatSelectionRuleConfig(
                !seatingSettings.canPurchaseCompanionSeatsWithoutSpecialSeat
            ),
            SeatPickerGapBetweenSelectedSeatsRuleConfig(
                !seatingSettings.isSeatingGapValidationDisabled.orFalse() && seatingSettings.seatGapBetweenSelections != SeatingSettings.SeatGapBetweenSelections.ALLOWED,
                SeatPickerGapBetweenSelectedSeatsRuleConfigOptions(
                    seatingSettings.seatGapBetweenSelections == SeatingSettings.SeatGapBetweenSelections.MULTISEAT_GAP_ALLOWED
                )
            ),
            SeatPickerSingleSeatGapFromUnavailableSeatRuleConfig(
                !seatingSettings.isSeatingGapValidationDisabled.orFalse() && seatingSettings.seatGapFromUnavailable != SeatingSettings.SeatGapFromUnavailable.ALLOWED,
                SeatPickerSingleSeatGapFromUnavailableSeatRuleConfigOptions(
                    seatingSettings.seatGapFromUnavailable == SeatingSettings.SeatGapFromUnavailable.SOFA_ONLY_ALLOWED
                )
            ),
            SeatPickerSingleSeatGapFromAnAisleRuleConfig(
                !seatingSettings.isSeatingGapValidationDisabled.orFalse() && seatingSettings.seatGapFromAisle != SeatingSettings.SeatGapFromAisle.ALLOWED,
                SeatPickerSingleSeatGapFromAnAisleRuleConfigOptions(
                    seatingSettings.seatGapFromAisle == SeatingSettings.SeatGapFromAisle.SOFA_ONLY_ALLOWED
                )
            )
        )
        // The converter returns a pair: the second part goes into SeatPickerProps ahead of the
        // display text, and the first part goes after it.
        val seatingData = converter.prepareSeatingData(tickets, seatGaps, ticketingConfig, areaCategoriesHashMap)
        // The legend gets the friend item only when seatGaps is non-null and holds at least one
        // seat.
        val config = SeatMapWidgetConfiguration(
            SeatPickerAreaLabelsConfig(
                seatingSettings.areaNameEnabled
            ),
            getLegend(!seatGaps.isNullOrEmpty()),
            selectionRules
        )
        // Set after the configuration is built, on the seats object the configuration holds; a
        // null seats object skips it.
        config.seats?.showLabels = seatingSettings.isSeatNumberEnabled
        // The ticketing flag is true only when the config is a SeatMapSeatFirstConfig. Any theme
        // other than DARK, including an unmatched one, maps to the light widget theme.
        return SeatMapMobileData(
            SeatPickerProps(
                config,
                seatingData.second,
                SeatPickerDisplayText(stringResources.getString(R.string.seat_selection_screen_title)),
                seatingData.first
            ),
            getSeatColors(),
            ticketing = TicketingConfig(ticketingConfig is SeatMapSeatFirstConfig),
            theme = when(uiFlowSettings.theme) {
                Theme.LIGHT -> SeatMapTheme.light
                Theme.DARK -> SeatMapTheme.dark
                else -> SeatMapTheme.light
            },
            customConfigUrl = seatingSettings.iconCustomisationUrl
        )
    }

    /**
     * Builds the legend in a fixed order from string resources: available, unavailable, selected,
     * wheelchair, companion.
     */
    private fun getLegend(hasGapSeat: Boolean): SeatPickerLegendConfig {
        val retVal = arrayListOf(
            SeatPickerLegendItemConfig(stringResources.getString(R.string.seat_selection_legend_available),SeatMapSeatType.NORMAL),
            SeatPickerLegendItemConfig(stringResources.getString(R.string.seat_selection_legend_unavailable),SeatMapSeatType.NORMAL, showAsUnavailable = true),
            SeatPickerLegendItemConfig(stringResources.getString(R.string.seat_selection_legend_selected),SeatMapSeatType.NORMAL, showAsSelected = true),
            SeatPickerLegendItemConfig(stringResources.getString(R.string.seat_selection_legend_wheelchair),SeatMapSeatType.WHEELCHAIR),
            SeatPickerLegendItemConfig(stringResources.getString(R.string.seat_selection_legend_companion),SeatMapSeatType.COMPANION),
        )
        // The friend item is appended last and drawn as an unavailable normal seat with the friend
        // marker, so the legend has six items instead of five.
        if(hasGapSeat) retVal.add(SeatPickerLegendItemConfig(stringResources.getString(R.string.seat_selection_legend_friend),showAsUnavailable = true, showAsFriend = true, seatType = SeatMapSeatType.NORMAL))
        return SeatPickerLegendConfig(retVal)
    }

    /**
     * Every seat type shares one availability set except the seventh, whose unavailable colour is
     * the secondary button colour. Available seats use the configured colour, and unavailable and
     * house seats use repository colours with theme defaults. All three carry the theme background
     * as their label colour. Selected and button colours are given a single value.
     */
    private fun getSeatColors(): SeatTypeColors {
        val available = SeatColors(seatingSettings.availableSeatColor, calculateLabelHexCode(uiFlowSettings.theme))
        val unavailableFillColour = getUnavailableFillColour(uiFlowSettings.theme)
        val labelHexCode = calculateLabelHexCode(uiFlowSettings.theme)
        val unavailable = SeatColors(unavailableFillColour, labelHexCode)
        val house = SeatColors(getHouseSeatColour(uiFlowSettings.theme), labelHexCode)
        val selected = SeatColors(seatingSettings.selectedSeatColor)
        val buttonColours = SeatColors(getButtonColour())
        val availability = SeatAvailabilityColors(
            unavailable = unavailable,
            selected = selected,
            available = available,
            house = house
        )
        // The last seat type shows its unavailable seats in the secondary colour
        val secondaryColours = SeatAvailabilityColors(
            unavailable = buttonColours,
            selected = selected,
            available = available,
            house = house
        )
        return SeatTypeColors(availability, availability, availability, availability, availability, availability, secondaryColours)
    }

    /**
     * Masks the colour int to its low 24 bits, dropping alpha, and prints six uppercase hex
     * digits, so 0xFF1A2B3C becomes "#1A2B3C". Only DARK picks the dark background.
     */
    private fun calculateLabelHexCode(theme: Theme): String =
        String.format("#%06X", 0xFFFFFF and colorResources.getColor(if (theme == Theme.DARK) R.color.background_dark else R.color.background_light))

    /**
     * A non-empty stored value is returned without any format check. Otherwise the result is the
     * dark default for DARK and the light default for any other or null theme.
     */
    private fun getUnavailableFillColour(theme : Theme?) : String{
        var seatUnavailableFillColorHex  : String? = settingsRepository.getString("vista_seatHexColor_Unavailable", false)
        if(theme == Theme.DARK) {
            if(seatUnavailableFillColorHex.isNullOrEmpty())
                seatUnavailableFillColorHex = UNAVAILABLE_FILL_COLOUR_DEFAULT_DARK
        }
        else {
            if(seatUnavailableFillColorHex.isNullOrEmpty())
                seatUnavailableFillColorHex = UNAVAILABLE_FILL_COLOUR_DEFAULT_LIGHT
        }
        return seatUnavailableFillColorHex
    }

    /**
     * The stored secondary colour is used only when VistaSettings.isValidHexColor accepts it; any
     * other value gives the fixed "#555555".
     */
    private fun getButtonColour(): String {
        val hexCodeButton = settingsRepository.getString("vista_secondaryHexColour", false)
        return if (VistaSettings.isValidHexColor(hexCodeButton)) {
            hexCodeButton!!
        } else {
            "#555555"
        }
    }

    /**
     * Same fallback rule as the unavailable fill: a non-empty stored house colour is returned
     * unchecked; otherwise the theme default, with null or non-DARK themes getting the light one.
     */
    private fun getHouseSeatColour(theme: Theme?): String {
        var seatHouseSeatHexColor: String? = settingsRepository.getString("vista_seatHexColor_House", false)
        if (theme == Theme.DARK) {
            if (seatHouseSeatHexColor.isNullOrEmpty()) seatHouseSeatHexColor = HOUSE_SEAT_COLOUR_DEFAULT_DARK
        } else {
            if (seatHouseSeatHexColor.isNullOrEmpty()) seatHouseSeatHexColor = HOUSE_SEAT_COLOUR_DEFAULT_LIGHT
        }
        return seatHouseSeatHexColor
    }

}
