/*
 * Declares the state a seat swap screen observes, such as title, button text, enablement,
 * progress, alerts and success text, together with initialise for a session and cinema and the
 * swap action.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus

interface SeatSwapViewModel : BaseSeatMapViewModel {
    fun initialise(sessionId: String, cinemaId: String, reload: Boolean)

    val title: Observable<String>
    val selectedSeatsInformation: Observable<String>
    val buttonText: Observable<String>
    val seatSwapEnabled: Observable<Boolean>
    val seatPageStatus: Observable<SeatMapPageStatus>
    val seatSwapInProgress: Observable<Boolean>
    val showAlert: Observable<DialogInfo>
    val seatSwapSuccess: Observable<String>

    fun swapSeatsClicked()
}
