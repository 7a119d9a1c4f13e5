/*
 * Exception whose message holds the user-facing text shown when an invite fails to load.
 */
package nz.co.garlerex.android.movie.abc.feature.splash.impl

class InviteFriendFailedToLoadException(message: String) : Exception(message)
