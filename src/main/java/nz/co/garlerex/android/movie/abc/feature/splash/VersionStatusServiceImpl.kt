/*
 * Compares the installed version with the settings' minimum and recommended versions. The result
 * is re-evaluated whenever settings or the stored prompt date change. Below the minimum forces an
 * update. Below the recommended version, it recommends one only if the last prompt is over seven
 * days old, otherwise Ready. hasShownRecommendAppUpdate saves now as the prompt date, which feeds
 * back into the stream, and init must run first because currentVersion is lateinit.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import androidx.annotation.VisibleForTesting

import com.google.inject.Inject

import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.max

import nz.co.garlerex.android.movie.abc.appservice.VistaClock
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ApplicationSettings
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.splash.VersionState.ForceAppUpdate
import nz.co.garlerex.android.movie.abc.feature.splash.VersionState.Ready
import nz.co.garlerex.android.movie.abc.feature.splash.VersionState.RecommendAppUpdate

class VersionStatusServiceImpl @Inject constructor(private val settingsRepository: SettingsRepository,
												   private val applicationDataRepository: ApplicationDataRepository,
												   private val clock: VistaClock) :
		VersionStatusService {
	
	companion object {
		@VisibleForTesting
		const val DAYS_UNTIL_NEXT_RECOMMENDATION = 7;
	}
	
	/**
	 * Reading this before init throws UninitializedPropertyAccessException.
	 */
	lateinit var currentVersion: String
	
	private fun checkVersion(settings: ApplicationSettings, currentVersion: String, lastUpdateDate: Date): VersionState {
		val playStoreURL = settings.playStoreURL
		
		val minimumVersion = settings.minimumVersion
		// The forced check is tried first, so a version below both thresholds gets ForceAppUpdate.
		if (minimumVersion != null && isVersion(currentVersion, minimumVersion)) {
			return ForceAppUpdate(playStoreURL)
		} else {
			val minimumRecommendedVersion = settings.minimumRecommendedVersion
			if (minimumRecommendedVersion != null && isVersion(currentVersion, minimumRecommendedVersion)) {
				return if (isNextRecommendedTimePassed(lastUpdateDate)) {
					RecommendAppUpdate(playStoreURL)
				} else {
					Ready
				}
			}
		}
		return Ready
	}
	
	// pads the list with trailing zeros up to the given size
	private fun fillZero(list: List<Int>, i: Int): List<Int> {
		// Only called with i at least list.size, e.g. [1, 2] padded to 3 gives [1, 2, 0].
		return list + IntArray(i - list.size).toList()
	}
	
	private fun isNextRecommendedTimePassed(lastUpdateDate: Date): Boolean {
		val calendar = Calendar.getInstance(Locale.getDefault())
		val now = clock.getNow().toDate()
		calendar.time = lastUpdateDate
		// The prompt date plus seven days in the default calendar; now must be strictly later.
		calendar.add(Calendar.DAY_OF_YEAR, DAYS_UNTIL_NEXT_RECOMMENDATION)
		return now.after(calendar.time)
	}
	
	private fun isVersion(versionA: String, versionB: String): Boolean {
		// Segments that are not integers count as 0, e.g. "2.1-beta" gives [2, 0].
		val aParts = versionA.split(".").map { i -> i.toIntOrNull() ?: 0 }
		val bParts = versionB.split(".").map { i -> i.toIntOrNull() ?: 0 }
		
		val max = max(aParts.size, bParts.size)
		val aFilled = fillZero(aParts, max)
		val bFilled = fillZero(bParts, max)
		
		for ((a, b) in aFilled.zip(bFilled)) {
			if (a != b) {
				// The first differing segment decides whether A is older: "1.9" against "1.10"
				// compares 9 with 10, giving true.
				return a < b
			}
		}
		// Equal versions, such as "1.2" and "1.2.0" after padding, are not older, so meeting a
		// minimum exactly yields Ready.
		return false
	}

	override fun getVersionState(): Observable<VersionState> {
		return Observable.combineLatest(settingsRepository.getSettings(),
				applicationDataRepository.getLastUpdatePromptDisplayDate(), BiFunction { settings: ApplicationSettings, lastUpdateDate: Date ->
			checkVersion(settings, currentVersion, lastUpdateDate)
		})
				.distinctUntilChanged()
	}

	override fun hasShownRecommendAppUpdate() {
		// Updating the stored date re-runs getVersionState's combination.
		applicationDataRepository.saveLastUpdatePromptDisplayDate(clock.getNow().toDate())
	}

	override fun init(currentVersion: String) {
		this.currentVersion = currentVersion
	}
}
