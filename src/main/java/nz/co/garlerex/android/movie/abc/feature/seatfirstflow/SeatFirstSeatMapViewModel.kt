/*
 * Defines the contract for the seat-first seat map screen. initialise, back and next drive the
 * page, and the observable streams report page status, continue button state and progress, order
 * cancellation, successful seat ordering, alerts and error toasts.
 */
package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogInfo
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapPageStatus
import nz.co.garlerex.android.movie.abc.feature.seatswap.BaseSeatMapViewModel

/**
 * View model class for the seat-first seat map page
 */
interface SeatFirstSeatMapViewModel : BaseSeatMapViewModel {
    fun initialise()
    fun back()
    fun next()

    val pageStatus: Observable<SeatMapPageStatus>
    val continueEnabled: Observable<Boolean>
    val continueButtonInProgress: Observable<Boolean>
    val orderCancelEvent: Observable<Unit>
    val orderSeatsSuccess: Observable<Unit>
    val showAlert: Observable<DialogInfo>
    val showErrorToast: Observable<String>
}
