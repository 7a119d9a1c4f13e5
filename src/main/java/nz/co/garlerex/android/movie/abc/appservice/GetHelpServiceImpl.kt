/*
 * Sends help requests for a cinema session to the mobile API and keeps track of when help was last
 * sent. Both public getHelp overloads build a GetHelpRequest from the member's first name, the
 * topic, the comment, the device language and a seat, then pass it to the private getHelp. That
 * private method saves the current time once the call completes. isGetHelpAvailable reads the
 * repository's expiry time to enforce a ten-minute gap, and the form methods simply read and write
 * the saved GetHelpModel in GetHelpRepository.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject

import java.util.Locale

import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpRepository
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushService
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.GetHelpModel
import nz.co.garlerex.android.movie.abc.utils.asCompletable
import nz.co.garlerex.android.movie.abc.utils.getSessionId
import nz.co.garlerex.android.movie.mobileApi.models.DeliverySeatInfoEntity
import nz.co.garlerex.android.movie.mobileApi.models.GetHelpRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.PushNotificationSubscriptionV2Response
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import io.reactivex.Completable
import unnamed.Platform
import io.reactivex.Single
import org.joda.time.DateTime
import nz.co.garlerex.android.movie.abc.models.HelpTopic


class GetHelpServiceImpl @Inject constructor(private val mobileApi: MobileApi,
                                             private val loyaltyService: LoyaltyService,
                                             private val pushService: PushService,
                                             private val getHelpRepository: GetHelpRepository,
                                             private val bookingsRepository: BookingsRepository): GetHelpService {

    /**
     * The seat is resolved first, because a linked booking needs a network lookup to find it, and
     * the request is then sent for the booking's cinema. The push registration is attached only
     * when sendPushToken is true; otherwise the request carries null.
     */
    override fun getHelp(getHelpModel: GetHelpModel, booking: Booking, sendPushToken: Boolean): Completable {
        val cinemaId = booking.cinema.getId()
        return getDeliveryInfo(booking).flatMapCompletable { gtInfo -> getHelp(GetHelpRequest(
                                    booking.vistaBookingId,
                                    booking.getSessionId(),
                                    loyaltyService.getLoyaltyMember()?.firstName,
                                    getHelpModel.helpTopic.ConvertString(),
                                    getHelpModel.userComment,
                                    language,
                                    if (sendPushToken)
                                        PushNotificationSubscriptionV2Response(pushService.registrationId, Platform.Google.toString())
                                    else
                                        null,
                                    gtInfo), cinemaId)
        }
    }

    /**
     * Used when there is no Booking: the booking id is null, the caller supplies the seat, and the
     * push registration is always attached.
     */
    override fun getHelp(getHelpModel: GetHelpModel, cinemaId: String, sessionId: String, seat: DeliverySeatInfoEntity): Completable {
        val getHelpRequest = GetHelpRequest(
                null,
                sessionId,
                loyaltyService.getLoyaltyMember()?.firstName,
                getHelpModel.helpTopic.ConvertString(),
                getHelpModel.userComment,
                language,
                PushNotificationSubscriptionV2Response(pushService.registrationId, Platform.Google.toString()),
                seat)
        return getHelp(getHelpRequest, cinemaId)
    }

    /**
     * Help is available when no time is stored or the stored time is more than ten minutes in the
     * past. Inside that window the saved form is also replaced with an UNAVAILABLE topic and an
     * empty comment, so a time stored five minutes ago overwrites the form and returns false.
     */
    override fun isGetHelpAvailable():Boolean {
        val lastUpdate = getHelpRepository.getExpiryDate()
        if(lastUpdate != null && lastUpdate.plusMinutes(10).isAfterNow) {
            getHelpRepository.update(GetHelpModel(HelpTopic.UNAVAILABLE, ""))
        }
        return lastUpdate == null || lastUpdate.plusMinutes(10).isBeforeNow
    }

    override fun retrieveGetHelpForm(): GetHelpModel? {
        return getHelpRepository.getHelpModel()
    }

    override fun updateGetHelpForm(form: GetHelpModel) {
        getHelpRepository.update(form)
    }

    /**
     * Takes the seat from the first source that applies: the booking's own delivery info, then the
     * parent booking's first seat for a linked booking, and otherwise the first seat of this
     * booking's first session. Only the first case fills the column and row indexes; the others
     * leave them null.
     */
    private fun getDeliveryInfo(booking: Booking): Single<DeliverySeatInfoEntity> {
        val deliveryInfo = booking.deliveryInfo

        if (deliveryInfo != null) {
            val deliverySeatInfo = DeliverySeatInfoEntity(deliveryInfo.row,
                    deliveryInfo.seatNumber,
                    deliveryInfo.areaNumber,
                    deliveryInfo.columnIndex,
                    deliveryInfo.rowIndex)

            return Single.just(deliverySeatInfo)
        }
        else if (booking.isLinkedBooking) {
            // The parent booking is looked up with the member id only when someone is logged in,
            // so anonymous users pass null.
            val loyaltyMemberId = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null
            return bookingsRepository.getParentBooking(booking.vistaBookingId, loyaltyMemberId)
                    .map {
                        // The seat is taken from the parent booking's first session and first seat.
                        val seats = it.sessions[0].getSeats()
                        DeliverySeatInfoEntity(
                            seats[0]?.getRowLabel(),
                            seats[0]?.getSeatLabel(),
                            seats[0]?.getAreaName()?.toInt(),
                            null,
                            null)
                    }
        }

        val seats = booking.sessions[0].getSeats()
        val deliverySeatInfo = DeliverySeatInfoEntity(
                seats[0]?.getRowLabel(),
                seats[0]?.getSeatLabel(),
                seats[0]?.getAreaName()?.toInt(),
                null,
                null)

        return Single.just(deliverySeatInfo)
    }

    /**
     * Both overloads send through here. The time is saved only on completion, so a failed call
     * leaves the previous time in place.
     */
    private fun getHelp(getHelpRequest: GetHelpRequest, cinemaId: String) = asCompletable { mobileApi.getHelp(getHelpRequest, cinemaId) }
            .doOnComplete { getHelpRepository.updateTime(DateTime.now()) }

    /**
     * Computed on each access, so every request carries the device locale at send time as a
     * language tag such as en-NZ.
     */
    private val language: String
        get() = Locale.getDefault().toLanguageTag()
}
