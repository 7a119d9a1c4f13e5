package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectedSeat;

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
                if (seat.getIsDeliverable()) {
                    result.add(seat);
                }
            }
        }
        return result;
    }
}
