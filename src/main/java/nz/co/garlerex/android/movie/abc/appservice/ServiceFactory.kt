/*
 * The field is volatile, so an injector set on one thread is visible to the others.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Injector

/**
 * Holds the application's injector, handed over once at start-up.
 */
object ServiceFactory {
    @Volatile
    private var injector: Injector? = null

    fun setInjector(injector: Injector) {
        this.injector = injector
    }
}
