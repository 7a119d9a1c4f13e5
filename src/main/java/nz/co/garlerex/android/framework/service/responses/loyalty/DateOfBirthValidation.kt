package nz.co.garlerex.android.framework.service.responses.loyalty

import org.joda.time.DateTime

/**
 * Returns null for any date before 1800, otherwise the receiver unchanged.
 */
fun DateTime.validDateOfBirth(): DateTime? {
    // dates of birth before 1800 are treated as invalid
    return if (isBefore(DateTime(1800, 1, 1, 0, 0))) null else this
}
