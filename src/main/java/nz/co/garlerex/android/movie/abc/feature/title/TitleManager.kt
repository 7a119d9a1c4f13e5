package nz.co.garlerex.android.movie.abc.feature.title

import androidx.appcompat.app.AppCompatActivity
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider

/**
 * Puts the title in the current activity's action bar, or in its window title when it has none.
 */
@Singleton
class TitleManager @Inject constructor(private val contextProvider: IContextProvider) : ITitleManager {

    override fun displayTitle(titleId: Int) {
        val activity = contextProvider.currentActivity ?: return
        displayTitle(activity.getString(titleId))
    }

    override fun displayTitle(title: String) {
        val activity = contextProvider.currentActivity ?: return
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        } else {
            activity.title = title
        }
    }
}
