/*
 * Home page status subclasses that carry no data, so callers tell them apart by type.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

class StateLoading : HomePageStatus()

/** Loaded, with something to show. */
class StateIdle : HomePageStatus()

/** Loaded, with nothing to show. */
class StateEmpty : HomePageStatus()
