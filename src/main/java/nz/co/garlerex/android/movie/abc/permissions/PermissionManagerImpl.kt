/*
 * Implements PermissionManager against whatever activity IContextProvider returns at call time.
 * Each method depends on an activity being present when it is called; with none, the checks answer
 * false and a request throws.
 */
package nz.co.garlerex.android.movie.abc.permissions

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.inject.Inject
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

class PermissionManagerImpl
    @Inject constructor(private val contextProvider: IContextProvider)
    : PermissionManager {

    // With no current activity this returns false rather than reporting the permission as granted.
    override fun hasPermission(permission: String): Boolean
        = contextProvider.getCurrentActivity()?.let {
            ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED
        } ?: false

    // RxPermissions' request emits true only when every listed permission is granted. When there
    // is no activity, this throws IllegalStateException instead of returning an empty stream.
    override fun requestPermission(vararg permissions: String): Observable<Boolean>
        = contextProvider.getCurrentActivity()
            ?.let { RxPermissions(it).request(*permissions) }
            ?: throw IllegalStateException("Activity should not be null")

    // True when at least one permission needs a rationale. firstOrNull stops at the first such
    // permission; no activity gives false.
    override fun shouldShowRequestRationale(vararg permissions: String): Boolean = contextProvider.getCurrentActivity()?.let {
        permissions.firstOrNull { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(it, permission)
        } != null
    } ?: false

}
