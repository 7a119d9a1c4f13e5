/*
 * Adds tips to the current user session and exposes the tip options configured for each cinema.
 * Tip values and the check for their presence share one lookup that prefers the cinema's own
 * configuration and otherwise falls back to a shared one. Adding a tip first checks the amount,
 * then fetches the session id and passes both to the repository.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import com.google.inject.Inject
import io.reactivex.Completable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional
import nz.co.garlerex.android.movie.abc.utils.get

class AddTipServiceImpl @Inject constructor(
        private val tipsConfigurationsRepo: TipsConfigurationsRepository,
        private val addTipRepository: AddTipRepository,
        private val userSessionManager: UserSessionManager
) : AddTipService {

    /**
     * Uses the first configuration whose cinemaId matches; if none matches, the first one with a
     * null cinemaId serves as the default, and if neither exists the Optional is empty.
     */
    private fun getTipsConfigurations(cinemaId: String): Single<Optional<TipsConfiguration>> =
            tipsConfigurationsRepo.getTipsConfigurations()
                    .map { configurations ->
                        val settingForCinema = configurations.firstOrNull { it.cinemaId == cinemaId }
                        (settingForCinema ?: configurations.firstOrNull { it.cinemaId == null }).asOptional()
                    }

    override fun addTip(tipInCents: Long): Completable {
        // Amounts above Int.MAX_VALUE fail with TipExceedMaximumException before any session
        // lookup or network call.
        return if (tipInCents > Int.MAX_VALUE) {
            Completable.error(TipExceedMaximumException(tipInCents))
        } else {
            // A null session id makes requireNotNull throw, which ends the Completable with that
            // error.
            userSessionManager.getUserSessionId()
                    .flatMapCompletable { addTipRepository.addTip(tipInCents, requireNotNull(it)) }
        }
    }

    override fun getTipValues(cinemaId: String): Single<List<TipValue>> =
            getTipsConfigurations(cinemaId)
                    .map {
                        val tipValues = (it.get()?.tipValues ?: emptyList()).toMutableList()
                        val hasDefault = tipValues.any { it.isDefault }
                        // toMutableList copies the configured list, so inserting does not change
                        // the configuration. An entry built as TipValue(0, …) always goes first,
                        // its flag true only when no configured value is default, so with no
                        // configuration the result is just TipValue(0, true).
                        tipValues.add(0, TipValue(0, !hasDefault))
                        tipValues
                    }

    override fun hasTipValues(cinemaId: String): Single<Boolean> =
            getTipsConfigurations(cinemaId)
                    .map { optionalTipsConfigurations ->
                        optionalTipsConfigurations.get() != null
                    }
}
