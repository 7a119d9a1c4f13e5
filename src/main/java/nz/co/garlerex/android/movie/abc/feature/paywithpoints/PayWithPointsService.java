/*
 * Contract used to decide whether the pay-with-points step applies to the order, and which
 * concessions it covers.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints;

import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;

/**
 * Which food and drink of the order the member may pay with points. Java, so that the eligibility
 * reads as a property.
 */
public interface PayWithPointsService {
    /**
     * The chosen concession selections that are eligible to be paid with points.
     */
    List<Selection> getEligibleSelectedConcessions();

    /** Whether the pay-with-points page belongs in the flow. */
    boolean getOrderIsEligibleForPayWithPoints();
}
