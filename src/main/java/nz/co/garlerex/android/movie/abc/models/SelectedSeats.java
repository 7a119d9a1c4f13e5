/*
 * Keeps the chosen seats of an order and refreshes them against a new theatre layout. Seats are
 * matched to the layout by area number, row index and column index. Matched seats take the
 * layout's area category, row name and in-seat delivery flag, and unmatched seats are dropped.
 * getSeatsForDelivery then filters on that delivery flag.
 */
package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import unnamed.AreaCategory;
import unnamed.SelectedSeat;
import unnamed.TheatreArea;
import unnamed.TheatreRow;
import unnamed.TheatreSeat;

/**
 * The seats chosen for the current order.
 */
public class SelectedSeats {
    private List<SelectedSeat> selectedSeats;

    public List<SelectedSeat> getSelectedSeats() {
        return selectedSeats;
    }

    public void setSelectedSeats(List<SelectedSeat> selectedSeats) {
        this.selectedSeats = selectedSeats;
    }

    /**
     * The chosen seats that food can be delivered to.
     */
    public List<SelectedSeat> getSeatsForDelivery() {
        List<SelectedSeat> result = new ArrayList<>();
        if (selectedSeats != null) {
            for (SelectedSeat seat : selectedSeats) {
                // Keeps only the seats whose deliverable flag is set, in their chosen order.
                if (seat.getIsDeliverable()) {
                    result.add(seat);
                }
            }
        }
        return result;
    }

    /**
     * Refreshes each chosen seat from a new layout of the screen (the seat at the same area, row and
     * column: its area category, row label and whether food is delivered to it), and drops the
     * seats the layout no longer has.
     */
    public void setFromTheatre(Theatre theatre) {
        // With no seats chosen there is nothing to refresh, and the list stays null.
        if (selectedSeats == null) {
            return;
        }
        // Categories are keyed by code so each seat's delivery check is a direct lookup; a
        // repeated code keeps the last category.
        Map<String, AreaCategory> categories = new HashMap<>();
        for (AreaCategory category : theatre.AreaCategories) {
            categories.put(category.getAreaCategoryCode(), category);
        }
        List<SelectedSeat> refreshed = new ArrayList<>();
        for (SelectedSeat seat : selectedSeats) {
            for (TheatreArea area : theatre.Areas) {
                for (TheatreRow row : area.getRows()) {
                    for (TheatreSeat layoutSeat : row.getSeats()) {
                        SeatPosition position = layoutSeat.getPosition();
                        // A chosen seat matches the layout seat at the same area, row and column.
                        // The contains check stops a second match from refreshing it or adding it
                        // twice.
                        if (area.getNumber() == seat.getAreaNumber() && position.getRowIndex() == seat.getRowIndex()
                                && position.getColumnIndex() == seat.getColumnIndex() && !refreshed.contains(seat)) {
                            seat.setAreaCategoryCode(area.getAreaCategoryCode());
                            seat.setRowLabel(row.getPhysicalName());
                            // The delivery flag follows the area's category code, looked up in the
                            // map built above.
                            seat.setIsDeliverable(SelectedSeatUtils.INSTANCE.isInSeatDeliveryEnabled(area.getAreaCategoryCode(), categories));
                            refreshed.add(seat);
                        }
                    }
                }
            }
        }
        // Replaces the whole list, so seats missing from the new layout are gone. For example, 4
        // chosen seats with one removed from the layout leave 3, still in chosen order.
        selectedSeats = refreshed;
    }
}
