package nz.co.garlerex.android.movie.abc.feature.concessions

/**
 * How a concession is chosen: on its own, as one of its alternates (PARENT), as a package with
 * (PACKAGE) or without (PACKAGE_SIMPLE) choices for its items, or with modifiers.
 */
enum class ConcessionItemType { NORMAL, PARENT, PACKAGE, PACKAGE_SIMPLE, MODIFIER }
