/*
 * Guava predicate that filters sessions by attribute short names, given as a collection fixed at
 * construction.
 */
package nz.co.garlerex.android.movie.abc.predicates

import com.google.common.base.Predicate
import nz.co.garlerex.android.movie.abc.models.Session

/**
 * Keeps the sessions with at least one of the selected attributes; all sessions when none is
 * selected.
 */
class SessionAttributesPredicate(private val selectedAttributes: Collection<String>?) : Predicate<Session> {

    override fun apply(session: Session): Boolean {
        if (selectedAttributes.isNullOrEmpty()) return true
        // Short names must match exactly, and any one match is enough. A session whose
        // attributeShortNames is null fails once any attribute is selected.
        return session.attributeShortNames?.any { selectedAttributes.contains(it) } == true
    }
}
