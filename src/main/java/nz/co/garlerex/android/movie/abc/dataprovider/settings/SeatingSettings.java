/*
 * Seat selection rules and seat map display: the sofa-fill rule, three gap rules each with its own
 * enum, companion and special seat warnings, labels and seat colours. VistaSettings defaults each
 * gap rule to ALLOWED and the sofa rule to DISABLED.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

public interface SeatingSettings {

    /**
     * Whether a sofa must be filled when one of its seats is chosen.
     */
    enum MustFillSofa { DISABLED, FILL_SOFA, FILL_PARTIAL_SOFA }

    /**
     * Decides how gaps between the chosen seats are judged. It is parsed by name, so unknown
     * values give ALLOWED.
     */
    enum SeatGapBetweenSelections { ALLOWED, MULTISEAT_GAP_ALLOWED, NOT_ALLOWED }

    enum SeatGapFromUnavailable { ALLOWED, SOFA_ONLY_ALLOWED, NOT_ALLOWED }

    enum SeatGapFromAisle { ALLOWED, SOFA_ONLY_ALLOWED, NOT_ALLOWED }

    MustFillSofa getMustFillSofa();

    SeatGapBetweenSelections getSeatGapBetweenSelections();

    SeatGapFromUnavailable getSeatGapFromUnavailable();

    SeatGapFromAisle getSeatGapFromAisle();

    boolean isSeatingGapValidationDisabled();

    boolean getCanPurchaseCompanionSeatsWithoutSpecialSeat();

    boolean getShowCompanionSeatPurchaseWarning();

    boolean getShowSpecialSeatPurchaseWarning();

    /**
     * Replaces the standard warning text when not empty.
     */
    String getCompanionSeatPurchaseWarningTextOverride();

    String getSpecialSeatPurchaseWarningTextOverride();

    boolean getAreaNameEnabled();

    boolean isSeatNumberEnabled();

    String getIconCustomisationUrl();

    /**
     * Seat colours as hex codes, for example #9E9E9E.
     */
    String getAvailableSeatColor();

    String getSelectedSeatColor();
}
