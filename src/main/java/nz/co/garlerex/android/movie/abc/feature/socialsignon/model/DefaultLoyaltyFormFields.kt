/*
 * Groups optional loyalty member details. Every field is nullable and defaults to null, so a
 * caller sets only the values it has, and copy() can fill in more later.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.model
import org.joda.time.DateTime


data class DefaultLoyaltyFormFields(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val nationalId: String? = null,
    val address: String? = null,
    val userName: String? = null,
    val externalId: String? = null,
    val mobilePhone: String? = null,
    val homePhone: String? = null,
    val dateOfBirth: DateTime? = null,
    val gender: String? = null,
    val clubId: String? = null,
    val preferredSite: Int? = null,
)
