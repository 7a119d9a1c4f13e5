/*
 * Reordering the constants or inserting new ones changes the adapter view type number of each row.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

/**
 * The kinds of row of a selection list; the ordinal is the adapter's view type.
 */
public enum DetailRowType {
    QUANTITY_STEPPER_SELECTION,
    CHECKBOX_SELECTION,
    RADIO_SELECTION,
    SECTION_HEADING,
    LIST_HEADING,
    TEXT_ENTRY,
    SMART_MODIFIER,
    NONE
}
