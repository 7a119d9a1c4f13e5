/*
 * Compares attributes by short name regardless of case; a null short name counts as empty and
 * sorts first.
 */
package nz.co.garlerex.android.movie.abc.comparators

import unnamed.Attribute

/**
 * Orders attributes by short name, ignoring case.
 */
class AttributeShortNameComparator : Comparator<Attribute> {
    override fun compare(lhs: Attribute, rhs: Attribute): Int =
        String.CASE_INSENSITIVE_ORDER.compare(lhs.shortName.orEmpty(), rhs.shortName.orEmpty())
}
