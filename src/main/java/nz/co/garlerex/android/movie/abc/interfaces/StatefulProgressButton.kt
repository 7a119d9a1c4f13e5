/*
 * Exposes a screen's main button and progress spinner; either may be null.
 */
package nz.co.garlerex.android.movie.abc.interfaces

import android.widget.Button
import android.widget.ProgressBar

/**
 * A screen whose main button shows a progress spinner while it works.
 */
interface StatefulProgressButton {
    val button: Button?
    val progressBar: ProgressBar?
}
