/*
 * Compares attributes by description regardless of case; a null description counts as empty, so it
 * sorts first.
 */
package nz.co.garlerex.android.movie.abc.comparators

import unnamed.Attribute

/**
 * Orders attributes by description, ignoring case.
 */
class AttributeDescriptionComparator : Comparator<Attribute> {
    override fun compare(lhs: Attribute, rhs: Attribute): Int =
        String.CASE_INSENSITIVE_ORDER.compare(lhs.description.orEmpty(), rhs.description.orEmpty())
}
