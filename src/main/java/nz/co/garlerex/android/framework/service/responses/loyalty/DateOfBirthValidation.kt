package nz.co.garlerex.android.framework.service.responses.loyalty

import unnamed.wg3

/**
 * Returns null for any date before 1800, otherwise the receiver unchanged.
 */
fun wg3.validDateOfBirth(): wg3? {
    // dates of birth before 1800 are treated as invalid
    return if (isBefore(wg3(1800, 1, 1, 0, 0))) null else this
}
