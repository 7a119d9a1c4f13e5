/*
 * Persists loyalty state as JSON text in one private SharedPreferences file, with no in-memory
 * copy: every getter re-reads and parses its key, and every setter goes through write, which
 * removes the key for null. Signed-in and anonymous members sit under separate keys and are
 * cleared by separate methods, while film ratings, trailer ratings and last-login times outlive
 * both. Rating updates read the stored array, drop entries whose film matches a new rating, append
 * the new ones and write the whole array back.
 */
package nz.co.garlerex.android.movie.abc.db.loyalty;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.threeten.bp.ZonedDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import nz.co.garlerex.android.movie.abc.Encryption;
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider;
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating;
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmTrailerRating;
import nz.co.garlerex.android.movie.abc.utils.SharedPreferencesExt;
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember;
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken;
import unnamed.JsonSerializerUtils;
import unnamed.JsonUtils;
import unnamed.LoyaltyMemberItems;
import unnamed.LoyaltyMessage;

/**
 * Keeps the loyalty member on the device: the signed-in member with its credentials, token, items
 * and messages, the anonymous member the app creates for guests with its messages, and the film
 * ratings given. A member counts as logged in while a non-anonymous member is stored.
 */
@Singleton
public class LoyaltyMemberStorage {

    /**
     * The file is named after this class's fully qualified name, so moving or renaming the class
     * points it at a new, empty file.
     */
    private static final String NAME = LoyaltyMemberStorage.class.getName();

    private static final String KEY_MEMBER = "member";
    private static final String KEY_ANONYMOUS_MEMBER = "anonymousMember";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "loyaltyToken";
    private static final String KEY_ITEMS = "memberItems";
    private static final String KEY_MESSAGES = "memberMessages";
    private static final String KEY_ANONYMOUS_MESSAGES = "anonymousMemberMessages";
    private static final String KEY_FILM_RATINGS = "filmRatings";
    private static final String KEY_FILM_TRAILER_RATINGS = "filmTrailerRatings";
    /**
     * Last-login times use one key per member, the prefix plus the member id, so member M1 is
     * stored under lastLogin_M1.
     */
    private static final String KEY_LAST_LOGIN_PREFIX = "lastLogin_";

    private final IContextProvider contextProvider;
    private final Encryption encryption;

    @Inject
    public LoyaltyMemberStorage(IContextProvider contextProvider, Encryption encryption) {
        this.contextProvider = contextProvider;
        this.encryption = encryption;
    }

    private SharedPreferences prefs() {
        return contextProvider.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    private <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : JsonUtils.INSTANCE.fromJson(json, type);
    }

    private void write(String key, @Nullable Object value) {
        // Null removes the key instead of storing text, so the matching getter returns null again
        // afterward.
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            // Values go out through JsonSerializerUtils and come back through read's JsonUtils, so
            // each stored type must round-trip between the two.
            prefs().edit().putString(key, JsonSerializerUtils.INSTANCE.toJson(value)).apply();
        }
    }

    public boolean isMemberLoggedIn() {
        return getLoyaltyMember() != null;
    }

    @Nullable
    public LoyaltyMember getLoyaltyMember() {
        // Each call parses a new object, so changes made to it are not kept until it is passed
        // back to updateLoyaltyMember.
        return read(KEY_MEMBER, LoyaltyMember.class);
    }

    @Nullable
    public LoyaltyMember getAnonymousLoyaltyMember() {
        return read(KEY_ANONYMOUS_MEMBER, LoyaltyMember.class);
    }

    @Nullable
    public String getLoyaltyMemberId() {
        LoyaltyMember member = getLoyaltyMember();
        return member == null ? null : member.getMemberId();
    }

    @Nullable
    public String getStoredAnonymousMemberId() {
        LoyaltyMember member = getAnonymousLoyaltyMember();
        return member == null ? null : member.getMemberId();
    }

    /**
     * An anonymous member replaces the stored anonymous member, any other the signed-in member.
     */
    public void updateLoyaltyMember(LoyaltyMember member) {
        // member must not be null, as isAnonymous is called on it. The two keys are written
        // independently, so storing a signed-in member leaves an anonymous one in place, and the
        // reverse.
        write(member.isAnonymous() ? KEY_ANONYMOUS_MEMBER : KEY_MEMBER, member);
    }

    /**
     * Signs the member out: the member, its credentials, token, items and messages go.
     */
    public void removeLoyaltyMember() {
        // One editor and one apply, so the six removals land together. The anonymous member and
        // its messages, film and trailer ratings and last-login times are kept.
        prefs().edit()
                .remove(KEY_MEMBER)
                .remove(KEY_LOGIN)
                .remove(KEY_PASSWORD)
                .remove(KEY_TOKEN)
                .remove(KEY_ITEMS)
                .remove(KEY_MESSAGES)
                .apply();
    }

    public void removeAnonymousLoyaltyMember() {
        prefs().edit().remove(KEY_ANONYMOUS_MEMBER).remove(KEY_ANONYMOUS_MESSAGES).apply();
    }

    /**
     * The password is stored encrypted.
     */
    public void storeCredentials(@Nullable String login, @Nullable String password) {
        // Login and password share one editor and one apply. Putting a null login removes its key,
        // as SharedPreferences treats a null string that way.
        SharedPreferences.Editor editor = prefs().edit().putString(KEY_LOGIN, login);
        SharedPreferencesExt.putSensitiveString(editor, KEY_PASSWORD, password, encryption).apply();
    }

    /** The login the member signed in with, null when none is stored. */
    @Nullable
    public String getStoredUserID() {
        return prefs().getString(KEY_LOGIN, null);
    }

    @Nullable
    public String getStoredPassword() {
        return SharedPreferencesExt.getSensitiveString(prefs(), KEY_PASSWORD, null, encryption);
    }

    @Nullable
    public LoyaltyToken getLoyaltyToken() {
        return read(KEY_TOKEN, LoyaltyToken.class);
    }

    public void storeLoyaltyToken(LoyaltyToken token) {
        write(KEY_TOKEN, token);
    }

    @Nullable
    public LoyaltyMemberItems getLoyaltyMemberItems() {
        return read(KEY_ITEMS, LoyaltyMemberItems.class);
    }

    public void putLoyaltyMemberItems(LoyaltyMemberItems items) {
        write(KEY_ITEMS, items);
    }

    @Nullable
    public LoyaltyMessage[] getLoyaltyMemberMessages() {
        return read(KEY_MESSAGES, LoyaltyMessage[].class);
    }

    public void putLoyaltyMemberMessages(@Nullable LoyaltyMessage[] messages) {
        write(KEY_MESSAGES, messages);
    }

    @Nullable
    public LoyaltyMessage[] getAnonymousMemberMessages() {
        return read(KEY_ANONYMOUS_MESSAGES, LoyaltyMessage[].class);
    }

    public void putAnonymousMemberMessages(@Nullable LoyaltyMessage[] messages) {
        write(KEY_ANONYMOUS_MESSAGES, messages);
    }

    @Nullable
    public ZonedDateTime getLastLoginForMember(String memberId) {
        String value = prefs().getString(KEY_LAST_LOGIN_PREFIX + memberId, null);
        // ZonedDateTime.toString and ZonedDateTime.parse use matching formats, so the round trip
        // keeps offset and zone id; a member with no stored time gets null.
        return value == null ? null : ZonedDateTime.parse(value);
    }

    public void setLastLoginForMember(String memberId, ZonedDateTime time) {
        // removeLoyaltyMember leaves these keys, so a member who signs in again finds the earlier
        // time.
        prefs().edit().putString(KEY_LAST_LOGIN_PREFIX + memberId, time.toString()).apply();
    }

    @Nullable
    public List<FilmRating> getFilmRatings() {
        FilmRating[] ratings = read(KEY_FILM_RATINGS, FilmRating[].class);
        // Arrays.asList gives a fixed-size view: add or remove on it throws
        // UnsupportedOperationException, so copy the list before changing it.
        return ratings == null ? null : Arrays.asList(ratings);
    }

    /**
     * A rating replaces the stored rating of the same film.
     */
    public void addOrUpdateFilmRating(FilmRating rating) {
        addOrUpdateFilmRatings(Arrays.asList(rating));
    }

    public void addOrUpdateFilmRatings(List<FilmRating> ratings) {
        // Merge by film: with stored ratings for films 1 and 2 and new ratings for films 2 and 3,
        // the old film 1 rating is kept and the old film 2 rating is dropped. The result is film
        // 1, then the new film 2 and film 3 in the order given.
        List<FilmRating> stored = getFilmRatings();
        List<FilmRating> result = new ArrayList<>();
        if (stored != null) {
            for (FilmRating old : stored) {
                boolean replaced = false;
                for (FilmRating rating : ratings) {
                    // Objects.equals treats two null film identifiers as a match, so a new rating
                    // without a film identifier drops every stored rating without one.
                    replaced |= Objects.equals(old.getFilmIdentifier(), rating.getFilmIdentifier());
                }
                if (!replaced) {
                    result.add(old);
                }
            }
        }
        // New ratings are appended as given, without being checked against each other, so two new
        // ratings for the same film are both stored.
        result.addAll(ratings);
        // The whole array is written back, even when empty, so the key exists after any call.
        write(KEY_FILM_RATINGS, result.toArray(new FilmRating[0]));
    }

    @Nullable
    public List<FilmTrailerRating> getFilmTrailerRatings() {
        FilmTrailerRating[] ratings = read(KEY_FILM_TRAILER_RATINGS, FilmTrailerRating[].class);
        return ratings == null ? null : Arrays.asList(ratings);
    }

    public void addOrUpdateFilmTrailerRating(FilmTrailerRating rating) {
        addOrUpdateFilmTrailerRatings(Arrays.asList(rating));
    }

    public void addOrUpdateFilmTrailerRatings(List<FilmTrailerRating> ratings) {
        // Same merge as addOrUpdateFilmRatings, keyed on getFilmIdentifier, but reading the stored
        // array directly instead of through its getter.
        FilmTrailerRating[] stored = read(KEY_FILM_TRAILER_RATINGS, FilmTrailerRating[].class);
        List<FilmTrailerRating> result = new ArrayList<>();
        if (stored != null) {
            for (FilmTrailerRating old : stored) {
                boolean replaced = false;
                for (FilmTrailerRating rating : ratings) {
                    replaced |= Objects.equals(old.getFilmIdentifier(), rating.getFilmIdentifier());
                }
                if (!replaced) {
                    result.add(old);
                }
            }
        }
        result.addAll(ratings);
        write(KEY_FILM_TRAILER_RATINGS, result.toArray(new FilmTrailerRating[0]));
    }
}
