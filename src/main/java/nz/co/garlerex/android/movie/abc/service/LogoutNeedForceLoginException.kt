package nz.co.garlerex.android.movie.abc.service

/**
 * The member was logged out by a failed token refresh and must log in again before going on.
 */
class LogoutNeedForceLoginException : Exception()
