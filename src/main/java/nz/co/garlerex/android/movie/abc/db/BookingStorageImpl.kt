/*
 * Keeps bookings in an ORMLite BookingDetail table. Each row holds the whole booking serialised as
 * JSON, plus separate columns for id, transaction number, loyalty member, source, timestamps and
 * an updated flag. Reads parse the JSON and fill in a missing expiry date in memory. Writes upsert
 * by vistaBookingId, then reload the whole table and push it to bookingsUpdates. SQL errors are
 * logged and turned into empty or null results.
 */
package nz.co.garlerex.android.movie.abc.db

import com.google.gson.JsonSyntaxException
import com.j256.ormlite.dao.Dao
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import timber.log.Timber

import java.sql.SQLException
import javax.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.IBookingManipulationService
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingSource
import nz.co.garlerex.android.movie.abc.models.persistent.BookingDetail

import unnamed.JsonSerializerUtils
import unnamed.JsonUtils

class BookingStorageImpl @Inject constructor(private val dbHelper: VistaDbHelper, private val bookingManipulationService: IBookingManipulationService) : BookingStorage {
    /**
     * A PublishSubject does not replay, so a subscriber only sees lists emitted by later store
     * calls and must take the current list from loadBookings.
     */
    private val bookingsUpdates = PublishSubject.create<List<Booking>>()

    /**
     * Parse the booking detail from JSON into a booking object.
     */
    private fun convertBooking(bookingDetail: BookingDetail?): Booking? = bookingDetail?.let {
        // The migration runs on every read; convertBooking writes nothing back, so the row keeps
        // its original JSON until the booking is stored again.
        migrate(JsonUtils.fromJson(it.jsonData, Booking::class.java))
    }

    private fun migrate(booking: Booking): Booking {
        return migratePastPurchaseDate(booking)
    }

    /**
     * Migrate booking objects with no expiry date to have a fixed expiry date.
     * @param booking Booking
     * @return booking object with valid expiry date
     */
    private fun migratePastPurchaseDate(booking: Booking): Booking {

        // A stored expiry is never overridden; the fallbacks below only fill a missing one.
        if (booking.expiryDate != null) {
            return booking
        }

        // Fallbacks are tried in order: session end time for bookings that are not
        // concession-only, then the delivery end showtime, the collected date, creation time plus
        // 14 days, and finally the epoch. A concession-only booking created on day 1 and never
        // collected gets an expiry on day 15.
        if (!booking.isConcessionOnly) {
            val session = booking.getSession(null)

            if (session?.endTime != null) {
                booking.expiryDate = booking.getSession(null)!!.endTime
                return booking
            }
        }

        when {
            booking.isDeliveryOnlyConcessionBooking && booking.deliveryInfo.endShowtime != null -> {
                booking.expiryDate = booking.deliveryInfo.endShowtime
            }
            booking.collectedDate != null -> {
                booking.expiryDate = booking.collectedDate
            }
            booking.creationTime != null -> {
                booking.expiryDate = booking.creationTime.plusDays(14)
            }
            else -> {
                // With no usable date, the expiry is set to the Unix epoch rather than left null.
                booking.expiryDate = DateTime(0)
            }
        }

        return booking
    }

    private fun storeBooking(booking: Booking, dao: Dao<BookingDetail, String>) {

        // The row id is vistaBookingId, so a booking without one cannot be stored and is only
        // logged.
        if (booking.vistaBookingId.isNullOrBlank()) {
            when {
                booking.cinema != null -> {
                    Timber.w("Booking has no id (cinema %s, transaction %d)", booking.cinemaId, booking.vistaTransNumber)
                }
                else -> {
                    Timber.w("Booking has no id (transaction %d)", booking.vistaTransNumber)
                }
            }

        } else {
            val bookingDetail = dao.queryForId(booking.vistaBookingId)
            // A new row gets createdOn from the booking; modifiedOn is only set on later updates.
            if (bookingDetail == null) {
                val dbBookingDetail = BookingDetail().apply {
                    id = booking.vistaBookingId
                    vistaTransactionId = booking.vistaTransNumber
                    loyaltyMemberId = booking.loyaltyMemberId
                    bookingSource = booking.bookingSource
                    jsonData = JsonSerializerUtils.toJson(booking)
                    createdOn = booking.creationTime
                    updated = booking.updated
                }
                dao.create(dbBookingDetail)
            } else {
                // For rows first saved from this device, the stored copy is parsed and handed to
                // tryCopyMissingInfo together with the incoming booking, before the incoming JSON
                // replaces it.
                if (bookingDetail.bookingSource == BookingSource.LocalDevice.value) {
                    val localBooking = convertBooking(bookingDetail)
                    bookingManipulationService.tryCopyMissingInfo(localBooking!!, booking)
                }
                // An update rewrites the JSON, member, modifiedOn and updated flag;
                // vistaTransactionId, bookingSource and createdOn keep their first-insert values.
                bookingDetail.jsonData = JsonSerializerUtils.toJson(booking)
                bookingDetail.loyaltyMemberId = booking.loyaltyMemberId
                bookingDetail.modifiedOn = DateTime()
                bookingDetail.updated = booking.updated
                dao.update(bookingDetail)
            }
        }
    }

    override fun loadBookings(): List<Booking> {
        Timber.d("Load stored bookings")
        val bookings = mutableListOf<Booking>()
        try {
            // A SQLException here yields an empty list. A row whose JSON fails to parse is logged
            // and skipped, so one bad row does not drop the others.
            val storedBookingDetails = dbHelper.getDao<Dao<BookingDetail, String>, BookingDetail>(BookingDetail::class.java).queryForAll()
            Timber.d("Loaded %d bookings. Parse them", storedBookingDetails.size)
            for (bookingDetail in storedBookingDetails) {
                try {
                    convertBooking(bookingDetail)?.let { bookings.add(it) }
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }
            Timber.d("Loaded %d bookings", storedBookingDetails.size)
        } catch (ex: SQLException) {
            Timber.e(ex)
        }

        return bookings
    }

    /**
     * If one booking fails partway, those written before it stay stored and no update is emitted.
     */
    override fun store(bookings: List<Booking>) {
        Timber.d("Store %d bookings", bookings.size)
        try {
            val dao = dbHelper.getDao<Dao<BookingDetail, String>, BookingDetail>(BookingDetail::class.java)
            bookings.forEach { storeBooking(it, dao) }
            // Emits a fresh reload of the whole table, not the input list, so subscribers also see
            // bookings this call did not touch.
            bookingsUpdates.onNext(loadBookings())
        } catch (e: SQLException) {
            Timber.e(e)
        } catch (iae: IllegalArgumentException) {
            Timber.e(iae)
        }
    }

    override fun getBookingsUpdates(): PublishSubject<List<Booking>> = bookingsUpdates

    /**
     * A null id returns null without touching the database; an unknown id also yields null, since
     * convertBooking passes null through.
     */
    override fun loadBookingDetailsForId(bookingId: String?): Booking? {
        if (bookingId == null) {
            return null
        }
        return try {
            convertBooking(dbHelper.getDao<Dao<BookingDetail, String>, BookingDetail>(BookingDetail::class.java).queryForId(bookingId))
        } catch (e: SQLException) {
            Timber.e(e)
            null
        }
    }

    override fun deleteMemberBookings(memberId: String) {
        try {

            val dao = dbHelper.getDao<Dao<BookingDetail, String>, BookingDetail>(BookingDetail::class.java)

            val deleteBuilder = dao.deleteBuilder()
            // Only rows whose loyaltyMemberId column equals memberId are deleted. Neither delete
            // method emits on bookingsUpdates.
            deleteBuilder.where().eq("loyaltyMemberId", memberId)
            val preparedDelete = deleteBuilder.prepare()

            dao.delete(preparedDelete)
        } catch (e: SQLException) {
            Timber.e(e)
        }
    }

    override fun deleteAllBookings() {
        try {

            val dao = dbHelper.getDao<Dao<BookingDetail, String>, BookingDetail>(BookingDetail::class.java)

            val deleteBuilder = dao.deleteBuilder()

            // A delete builder with no where clause removes every row.
            deleteBuilder.delete()
        } catch (e: SQLException) {
            Timber.e(e)
        }
    }

    override fun getUpdatedBookingIds(): List<String> {
        var bookingIds = listOf<String>()
        try {

            val dao = dbHelper.getDao<Dao<BookingDetail, String>, BookingDetail>(BookingDetail::class.java)
            val qb = dao.queryBuilder()
            // Only the id column is selected, so the other fields of the returned rows are unset.
            // mapNotNull drops any row without an id, and the updated column comes from
            // booking.updated in storeBooking.
            val uq = qb.selectColumns("id").where().eq("updated", true).query()
            bookingIds = uq.mapNotNull { e -> e.id }

        } catch (e: SQLException) {
            Timber.e(e)
        }

        return bookingIds
    }
}
