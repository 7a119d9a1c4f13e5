/*
 * Decides whether to force the startup cinema selection. It combines the current settings with two
 * shown flags, one kept for the application and one for the app session. The settings mode picks
 * which flag counts. hasShownStartupCinemaSelection sets both flags, so the combined stream can
 * then re-evaluate to false.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import com.google.inject.Inject

import io.reactivex.Observable
import io.reactivex.functions.Function3

import nz.co.garlerex.android.movie.abc.dataprovider.settings.StartupCinemaSelectionMode
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.utils.getExhaustive

class StartupCinemaSelectionServiceImpl @Inject constructor(
        val settingsRepository: SettingsRepository,
        private val applicationDataRepository: ApplicationDataRepository,
        private val appSessionDataRepository: AppSessionDataRepository
) : StartupCinemaSelectionService {
    override val forcedCinemaSelection: Observable<Boolean>
        get() = Observable
            .combineLatest(settingsRepository.getSettings(),
                    applicationDataRepository.getHasShownStartupCinemaSelection(),
                    appSessionDataRepository.getHasShownStartupCinemaSelection(),
                    Function3 { settings, applicationHasShownStartupCinemaSelection, appSessionHasShownStartupCinemaSelection ->
                        when (settings.startupCinemaSelectionMode) {
                            StartupCinemaSelectionMode.Disabled -> false
                            // Always looks only at the session flag: with it false the result is
                            // true, and once it is set the result becomes false.
                            StartupCinemaSelectionMode.Always -> !appSessionHasShownStartupCinemaSelection
                            StartupCinemaSelectionMode.Once -> !applicationHasShownStartupCinemaSelection
                        }.getExhaustive()
                    }
            ).distinctUntilChanged()

    override fun hasShownStartupCinemaSelection() {
        // Both flags are set whatever the current mode, so a later change of mode still sees the
        // screen as already shown.
        applicationDataRepository.showedStartupCinemaSelection()
        appSessionDataRepository.showedStartupCinemaSelection()
    }
}
