/*
 * Wraps a Session for one row of a film's session list, working out ids, availability, attribute
 * image URLs and a split time label when built. In the food and drink flow, availability is forced
 * to SoldOutStatus.No and the promoted image is dropped. uniqueAttributeUrls stays unset until
 * updateWithCommonAttributes is called, and equals and hashCode read it, so that call must come
 * first. Instances sort by showtime, then availability, then whether hero and promoted images
 * exist, then attribute count.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models

import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionAttributeModel
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.models.SoldOutStatus
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

class SessionModel(
    val session: Session,
    val otherAttributes: List<SessionAttributeModel>,
    heroAttributeModel: SessionAttributeModel?,
    promotedAttributeModel: SessionAttributeModel?,
    orderState: OrderState,
    dateFormatProvider: IDateFormatProvider
) : Comparable<SessionModel> {

    /**
     * A null id becomes an empty string, so two sessions that both lack ids are equal on this
     * field.
     */
    val id = session.id ?: ""

    val sessionId = session.sessionId ?: ""

    val sessionAvailability =
        if (orderState.isFoodAndDrinkFlow) SoldOutStatus.No else session.soldOutStatus

    val heroAttributeUrl = heroAttributeModel?.imageUrl

    val promotedAttributeUrl =
        if (orderState.isFoodAndDrinkFlow) null
        else promotedAttributeModel?.imageUrl

    /**
     * Reading this before updateWithCommonAttributes runs throws
     * UninitializedPropertyAccessException, and that includes reads from equals and hashCode.
     */
    lateinit var uniqueAttributeUrls: List<CdnUrl>

    val sessionFullTimeString: String =
        dateFormatProvider.timeFormat.format(session.showtime.toLocalDateTime().toDate())

    val sessionTimeString: String
    val sessionAmPmString: String

    init {
        // The string must contain exactly one space to be split. For example, "7:30 PM" gives
        // "7:30" and "PM". Any other shape, such as "19:30", keeps the whole string and leaves the
        // suffix empty.
        val split = sessionFullTimeString.split(" ")
        if (split.size == 2) {
            sessionTimeString = split[0]
            sessionAmPmString = split[1]
        } else {
            sessionTimeString = sessionFullTimeString
            sessionAmPmString = ""
        }
    }

    // Keeps only the images of attributes not shared with the given common attributes
    fun updateWithCommonAttributes(commonAttributes: List<SessionAttributeModel>) {
        // subtract matches attributes by SessionAttributeModel equality and returns a set, so
        // duplicates collapse while first-seen order is kept. Calling it again replaces the
        // earlier list.
        uniqueAttributeUrls = otherAttributes.subtract(commonAttributes).toList().map { it.imageUrl }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an instance never equals an instance of a subclass.
        if (javaClass != other?.javaClass) return false

        other as SessionModel

        if (session != other.session) return false
        if (otherAttributes != other.otherAttributes) return false
        if (id != other.id) return false
        if (sessionId != other.sessionId) return false
        if (sessionAvailability != other.sessionAvailability) return false
        if (heroAttributeUrl != other.heroAttributeUrl) return false
        if (promotedAttributeUrl != other.promotedAttributeUrl) return false
        if (uniqueAttributeUrls != other.uniqueAttributeUrls) return false
        if (sessionTimeString != other.sessionTimeString) return false
        if (sessionAmPmString != other.sessionAmPmString) return false
        if (sessionFullTimeString != other.sessionFullTimeString) return false

        return true
    }

    override fun hashCode(): Int {
        var result = session.hashCode()
        result = 31 * result + otherAttributes.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + (sessionAvailability?.hashCode() ?: 0)
        result = 31 * result + (heroAttributeUrl?.hashCode() ?: 0)
        result = 31 * result + (promotedAttributeUrl?.hashCode() ?: 0)
        result = 31 * result + uniqueAttributeUrls.hashCode()
        result = 31 * result + sessionTimeString.hashCode()
        result = 31 * result + sessionAmPmString.hashCode()
        result = 31 * result + sessionFullTimeString.hashCode()
        return result
    }

    /**
     * The selectors are tried in order, and the first non-equal one decides. Null values sort
     * first, and false sorts before true, so at equal showtime and availability a session without
     * a hero image comes before one with it.
     */
    override fun compareTo(other: SessionModel): Int {
        return compareBy<SessionModel>(
            { it.session.showtime },
            { it.sessionAvailability },
            { it.heroAttributeUrl != null },
            { it.promotedAttributeUrl != null },
            { it.otherAttributes.size }
        ).compare(this, other)
    }
}
