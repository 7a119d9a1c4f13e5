package nz.co.garlerex.android.movie.abc.service

/**
 * The server refused to refresh the login (errorCode 100): the saved session cannot be recovered.
 */
class UnrecoverableLoginErrorException : Exception()
