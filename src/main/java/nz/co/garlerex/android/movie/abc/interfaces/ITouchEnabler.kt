/*
 * Lets work in progress turn an activity's touch handling off and back on.
 */
package nz.co.garlerex.android.movie.abc.interfaces

/**
 * An activity whose window can stop taking touches while work is in progress.
 */
interface ITouchEnabler {
    fun setTouchEnabled(enabled: Boolean)
}
