/*
 * Copies smudge bookings into the bookings repository and then deletes the originals, all inside a
 * deferred Single, so nothing runs until it is subscribed. Any exception thrown in the callable is
 * logged and turned into Optional.None, so subscribers never receive an error.
 */
package nz.co.garlerex.android.movie.abc.db.booking

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import timber.log.Timber

class BookingMigrator @Inject constructor(
    private val mBookingsRepository: BookingsRepository,
    private val mBookingConverter: BookingConverter
) {

    /**
     * Migrate existing smudge bookings into the bookings repository and delete the originals
     */
    fun migrateSmudgeBookings(): Single<Optional<List<Booking>>> =
        Single.fromCallable<Optional<List<Booking>>> {
            val smudgeBookings = mBookingConverter.convertSmudgeBookings(true)
            mBookingsRepository.storeBookings(smudgeBookings)

            // Deletion runs only after storing returns, so if storing throws, the originals stay
            // in place.
            mBookingConverter.deleteSmudgeBookings()

            return@fromCallable smudgeBookings.asOptional()
        }
            .onErrorReturn {
                Timber.e(it)
                Optional.None
            }
}
