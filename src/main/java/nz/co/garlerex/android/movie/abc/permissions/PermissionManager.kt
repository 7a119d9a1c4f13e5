/*
 * Contract for checking and requesting runtime permissions, with a request's outcome delivered as
 * an Observable of booleans.
 */
package nz.co.garlerex.android.movie.abc.permissions

import io.reactivex.Observable

interface PermissionManager {
    fun hasPermission(permission: String): Boolean
    fun requestPermission(vararg permissions: String): Observable<Boolean>
    fun shouldShowRequestRationale(vararg permissions: String): Boolean
}
