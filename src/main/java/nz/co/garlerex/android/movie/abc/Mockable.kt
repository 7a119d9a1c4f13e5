package nz.co.garlerex.android.movie.abc

/**
 * Marks a class that tests mock although it is final.
 */
@Target(AnnotationTarget.CLASS)
annotation class Mockable
