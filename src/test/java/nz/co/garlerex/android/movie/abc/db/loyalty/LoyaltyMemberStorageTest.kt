/*
 * Checks the on-device store of the loyalty member: an anonymous member is kept apart from a
 * signed-in one, credentials and messages go with the signed-in member, and film ratings are
 * merged by film. The store reaches storage through the application context and is given an
 * Encryption instance. Each test drives it through its public calls only.
 */
package nz.co.garlerex.android.movie.abc.db.loyalty

import android.app.Application
import android.app.Activity
import android.content.Context
import org.robolectric.RuntimeEnvironment
import nz.co.garlerex.android.movie.abc.Encryption
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.LoyaltyMessage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoyaltyMemberStorageTest {

    private val contextProvider = object : IContextProvider {
        override fun getCurrentActivity(): Activity? = null
        override fun getApplicationContext(): Context = RuntimeEnvironment.getApplication()
    }
    private val storage = LoyaltyMemberStorage(contextProvider, Encryption())

    @Test
    fun aSignedInMemberIsKeptApartFromTheAnonymousOne() {
        // An anonymous member is stored but does not count as logged in; its id is kept
        // separately.
        storage.updateLoyaltyMember(LoyaltyMember(memberId = "anon", isAnonymous = true))
        assertFalse(storage.isMemberLoggedIn)
        assertEquals("anon", storage.storedAnonymousMemberId)

        // Updating with a non-anonymous member logs in without replacing the stored anonymous
        // member.
        storage.updateLoyaltyMember(LoyaltyMember(memberId = "m1", firstName = "Ana"))
        storage.storeCredentials("ana", "secret")
        storage.putLoyaltyMemberMessages(arrayOf(LoyaltyMessage("1", 7)))
        assertTrue(storage.isMemberLoggedIn)
        assertEquals("Ana", storage.loyaltyMember?.firstName)
        assertEquals("secret", storage.storedPassword)
        assertEquals("1", storage.loyaltyMemberMessages?.single()?.MessageId)

        // Removing the signed-in member drops its password and messages, while the anonymous
        // member is still returned.
        storage.removeLoyaltyMember()

        assertFalse(storage.isMemberLoggedIn)
        assertNull(storage.storedPassword)
        assertNull(storage.loyaltyMemberMessages)
        assertEquals("anon", storage.anonymousLoyaltyMember?.memberId)
    }

    @Test
    fun aNewRatingReplacesTheOldOneForTheSameFilm() {
        val film = FilmIdentifier("HO1", null)
        // Two ratings for different films: HO1 at 3 and HO2 at 4.
        storage.addOrUpdateFilmRatings(listOf(FilmRating(film, 3), FilmRating(FilmIdentifier("HO2", null), 4)))

        // Rating HO1 again drops its old entry and adds the new one at the end, so the scores read
        // 4 then 5.
        storage.addOrUpdateFilmRating(FilmRating(film, 5))

        assertEquals(listOf(4, 5), storage.filmRatings?.map { it.Score })
    }
}
