/*
 * Lets a member score one booked visit on two bars, cinema experience and food, add a comment, and
 * send the scores. onCreate shows only the bars and the comment field that the active customer
 * rating types allow. It then loads the booking named by the launch intent, and show fills in
 * earlier scores. send turns each visible, non-zero bar into an ExperienceRating through rating
 * and submits both through the rating data service. Every subscription is held in one
 * CompositeDisposable that is disposed in onDestroy.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import androidx.core.app.ActivityCompat
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.CustomerRatingTypeData
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.ratings.experience.ExperienceRatingIdentifierUtils
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.ui.activities.ToolbarActivity
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import timber.log.Timber
import unnamed.RatingTypeEnum

/**
 * "Rate your visit": the member scores the cinema experience and the food of a booking (the rating
 * types the cinema chain has switched on) and may add a comment. Ends with RESULT_OK once sent.
 */
class ExperienceRatingActivity : ToolbarActivity() {

    /**
     * Each service is looked up from the injector on first use, not at construction, so nothing is
     * resolved before onCreate reads ratingTypeData.
     */
    private val ratingDataService by lazy { Injection.getInjector().getInstance(IRatingDataService::class.java) }
    private val bookingsRepository by lazy { Injection.getInjector().getInstance(BookingsRepository::class.java) }
    private val loyaltyService by lazy { Injection.getInjector().getInstance(LoyaltyService::class.java) }
    private val ratingTypeData by lazy { Injection.getInjector().getInstance(CustomerRatingTypeData::class.java) }
    private val errorPresenter by lazy { Injection.getInjector().getInstance(IErrorPresenter::class.java) }
    /**
     * Holds the booking load and the submit call; disposing it in onDestroy stops either callback
     * from running on a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    private lateinit var experienceBar: RatingBar
    private lateinit var foodBar: RatingBar
    private lateinit var comment: EditText
    private lateinit var submit: Button
    private lateinit var progress: ProgressBar
    /**
     * Null until the booking load succeeds; send does nothing while it is null, even though the
     * submit listener is already set.
     */
    private var booking: Booking? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_experience_rating)
        setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.bookings_menu_bar_rate_visit_label)
        experienceBar = ActivityCompat.requireViewById(this, R.id.experience_rating)
        foodBar = ActivityCompat.requireViewById(this, R.id.food_rating)
        comment = ActivityCompat.requireViewById(this, R.id.experience_comment)
        submit = ActivityCompat.requireViewById(this, R.id.experience_submit)
        progress = ActivityCompat.requireViewById(this, R.id.experience_progress)

        // Only active types count, and without loaded rating type data no type counts, so both
        // groups and the comment field are hidden.
        val types = if (ratingTypeData.hasData()) ratingTypeData.data.filter { it.IsActive } else emptyList()
        val experienceType = types.firstOrNull { it.RatingType == RatingTypeEnum.Experience }
        val foodType = types.firstOrNull { it.RatingType == RatingTypeEnum.Food }
        // A group shows only when its type is active and allows a score; rating later reads this
        // visibility to decide whether that bar is sent.
        ActivityCompat.requireViewById<View>(this, R.id.experience_rating_group).visibility = if (experienceType?.AllowScoreRating == true) View.VISIBLE else View.GONE
        ActivityCompat.requireViewById<View>(this, R.id.food_rating_group).visibility = if (foodType?.AllowScoreRating == true) View.VISIBLE else View.GONE
        // The field shows when any active type allows comments, but send attaches the text only to
        // the experience rating.
        comment.visibility = if (types.any { it.AllowComment }) View.VISIBLE else View.GONE
        submit.setOnClickListener { send() }

        // Without a booking id the activity closes at once; finish returns Unit, so this
        // expression also returns from onCreate.
        val bookingId = intent.getStringExtra(EXTRA_BOOKING_ID) ?: return finish()
        // The booking is looked up for the logged-in member; a failed lookup is logged and closes
        // the screen.
        bookingsRepository.getBooking(bookingId, loyaltyService.loyaltyMemberId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it, "Booking $bookingId not found")
                finish()
            }, onSuccess = { show(it) })
            .addTo(disposables)
    }

    /** Fills in the member's earlier ratings of the visit, when they were fetched. */
    private fun show(booking: Booking) {
        // Stored before the lookups below so that send can use it even when they fail.
        this.booking = booking
        // A RuntimeException from either lookup is logged at debug level and leaves the bars as
        // they are; if the experience lookup throws, the food lookup is skipped too.
        try {
            ratingDataService.getExperienceRatingForBooking(booking)?.let { rating ->
                experienceBar.rating = rating.Score?.toFloat() ?: 0f
                comment.setText(rating.Comment)
            }
            ratingDataService.getFoodRatingForBooking(booking)?.let { foodBar.rating = it.Score?.toFloat() ?: 0f }
        } catch (e: RuntimeException) {
            Timber.d("No earlier rating of booking ${booking.vistaBookingId}")
        }
    }

    private fun send() {
        val booking = booking ?: return
        // Whitespace-only text becomes null, so no empty comment is sent: "  " gives null, " Great
        // " gives "Great".
        val text = comment.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val experienceRating = rating(booking, RatingTypeEnum.Experience, experienceBar, text)
        // The food rating never carries the comment.
        val foodRating = rating(booking, RatingTypeEnum.Food, foodBar, null)
        // Nothing is sent when both bars are zero or hidden, and no message is shown in that case.
        if (experienceRating == null && foodRating == null) return
        // The button stays disabled and the spinner shown until the call ends, so a second tap
        // cannot send twice; onError undoes both and shows a network error.
        submit.isEnabled = false
        progress.visibility = View.VISIBLE
        ratingDataService.submitExperienceRatings(experienceRating, foodRating)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it)
                submit.isEnabled = true
                progress.visibility = View.GONE
                errorPresenter.showError(R.string.message_generic_network_error)
            }, onComplete = {
                setResult(RESULT_OK)
                finish()
            })
            .addTo(disposables)
    }

    /** The visit rating of one type, null while its bar shows no score. */
    private fun rating(booking: Booking, type: RatingTypeEnum, bar: RatingBar, text: String?): ExperienceRating? {
        // The bar's float is truncated, so 3.5 becomes 3 and 0.5 becomes 0, which counts as no
        // score. A hidden direct parent also makes the score null.
        val score = bar.rating.toInt().takeIf { it > 0 && (bar.parent as View).visibility == View.VISIBLE } ?: return null
        // Throws BookingConversionException when the booking lacks a loyalty cinema code, a
        // session time or a transaction number.
        val identifier = ExperienceRatingIdentifierUtils.identifierForBooking(booking, type)
        return ExperienceRating(identifier.LoyaltyCinemaId, identifier.CinemaTransactionNumber, identifier.SessionTime, type, score, text)
    }

    /**
     * Up navigation closes without calling setResult, so the caller receives the default
     * RESULT_CANCELED.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_BOOKING_ID = "extra-booking-id"

        /**
         * Stores the booking id under the same key that onCreate reads, so callers should build
         * the intent here.
         */
        fun getLaunchIntent(context: Context, bookingId: String): Intent =
            Intent(context, ExperienceRatingActivity::class.java).putExtra(EXTRA_BOOKING_ID, bookingId)
    }
}
