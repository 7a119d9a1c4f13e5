/*
 * Builds one Guice injector from VistaModule on first access, guarded by a lock, and lets a setter
 * replace it.
 */
package nz.co.garlerex.android.movie.abc.dependencyinjection

import com.google.inject.Guice
import com.google.inject.Injector
import nz.co.garlerex.android.movie.abc.VistaApplication

/**
 * The app's one injector, made from VistaModule on first use (after the application has started).
 */
object Injection {

    private var instance: Injector? = null

    /** Set only to run the app's code with other bindings. */
    @get:JvmName("injector")
    var injector: Injector
        get() = instance ?: synchronized(this) {
            // Checked again inside the lock so that two threads arriving together build only one
            // injector.
            instance ?: Guice.createInjector(VistaModule(requireNotNull(VistaApplication.current) {
                "The injector is made once the application has started"
            })).also { instance = it }
        }
        set(value) {
            // Objects already taken from the old injector, its singletons included, stay in use.
            instance = value
        }

    @JvmStatic
    fun getInjector(): Injector = injector
}
