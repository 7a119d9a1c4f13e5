package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import nz.co.garlerex.android.movie.mobileApi.models.DeliverySeatInfoEntity

import unnamed.de2

interface GetHelpService {
    /**
     * By default a confirmation email is sent; pass false to suppress it.
     */
    fun getHelp(getHelpForm: GetHelpModel, booking: Booking, sendConfirmationEmail: Boolean = true): de2
    /**
     * Used when only the booking id and last name are known; seat info may be null.
     */
    fun getHelp(getHelpForm: GetHelpModel, bookingId: String, lastName: String, seatInfo: DeliverySeatInfoEntity?): de2
    fun updateGetHelpForm(value: GetHelpModel)
    fun retrieveGetHelpForm(): GetHelpModel
    fun isGetHelpAvailable(): Boolean
}
