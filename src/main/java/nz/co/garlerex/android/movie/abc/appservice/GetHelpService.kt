package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import nz.co.garlerex.android.movie.mobileApi.models.DeliverySeatInfoEntity
import io.reactivex.Completable


interface GetHelpService {
    /**
     * By default the device's push registration goes with the request, so the reply can be pushed;
     * pass false to leave it out.
     */
    fun getHelp(getHelpForm: GetHelpModel, booking: Booking, sendPushToken: Boolean = true): Completable
    /**
     * For a seat of a session at a cinema, without a booking.
     */
    fun getHelp(getHelpForm: GetHelpModel, cinemaId: String, sessionId: String, seat: DeliverySeatInfoEntity): Completable
    fun updateGetHelpForm(value: GetHelpModel)
    fun retrieveGetHelpForm(): GetHelpModel?
    fun isGetHelpAvailable(): Boolean
}
