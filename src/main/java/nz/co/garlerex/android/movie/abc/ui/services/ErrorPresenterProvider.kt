/*
 * Gives code built outside the injector its error presenter; reading it before the injector fills
 * it throws.
 */
package nz.co.garlerex.android.movie.abc.ui.services

import com.google.inject.Inject

/**
 * The error presenter for code that the injector does not create; the application injects it at
 * start.
 */
object ErrorPresenterProvider {
    @Inject
    lateinit var errorPresenter: IErrorPresenter
}
