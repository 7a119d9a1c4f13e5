/*
 * Has alice like the trailer of film "HO00000001" and checks the result three ways. The rating
 * service reports one SUCCESS, and the service then returns LIKE for the film. The rating
 * repository, fetching from the server, returns Liked as true. Each test starts with an anonymous
 * session.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.TrailerRating
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.ratings.trailer.ITrailerRatingService
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A member rates a film's trailer; the server keeps it and the app shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class RatingsJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Both are lazy, so they are looked up only when a test first uses them, after start has
     * opened the session.
     */
    private val ratings by lazy { app.get<ITrailerRatingService>() }
    /**
     * Takes the film "HO00000001" from the full list of films. first fails if that film is
     * missing.
     */
    private val film by lazy { app.get<FilmRepository>().getFilms(emptyList(), false, false).await().first { it.id == "HO00000001" } }

    @Before
    fun start() = app.anonymousSession()

    @Test
    fun aMemberLikesATrailer() {
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()
        // The test subscribes before the rating, so the submission result is recorded.
        val submitted = app.get<IRatingDataService>().filmTrailerRatingSubmitted().test()
        ratings.rateTrailer(film, true).await()
        assertEquals(listOf(RatingSubmitResult.SUCCESS), submitted.values())
        assertEquals(TrailerRating.LIKE, ratings.getTrailerRatingForFilm(film))
        // fetchRatings returns a pair, and its second part holds this one film's rating from the
        // server.
        assertEquals(true, app.get<RatingRepository>().fetchRatings(listOf(film.filmIdentifier)).await().second.single().Liked)
    }
}
