/*
 * Tells whether a failure came from having no usable network connection.
 */
@file:JvmName("ExceptionUtilsKt")

package nz.co.garlerex.android.movie.abc.utils

import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError

import io.reactivex.exceptions.CompositeException

import nz.co.garlerex.android.movie.mobileApi.models.GeneralConnectionError

/**
 * Composite errors recurse into each inner exception, so one network error among several makes the
 * whole count as true.
 */
fun Throwable.isNoNetworkError(): Boolean = when (this) {
    is NoConnectionError,
    is TimeoutError,
    is GeneralConnectionError -> true
    is CompositeException -> exceptions.any { it.isNoNetworkError() }
    else -> false
}
