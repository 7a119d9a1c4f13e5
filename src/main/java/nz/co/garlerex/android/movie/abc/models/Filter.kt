package nz.co.garlerex.android.movie.abc.models

/**
 * A filter a filterable list screen is given for items of type [T].
 */
interface Filter<T>
