/*
 * Hosts CinemaPickerFragment in its container and does nothing else.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import nz.co.garlerex.android.movie.abc.R

/**
 * Hosts the cinema picker opened from the film lists; the picker keeps its choice when it stops.
 */
class CinemaPickerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cinema_picker)
        // The fragment is added only on first creation; after re-creation the fragment manager
        // restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.cinema_picker_container, CinemaPickerFragment()).commit()
        }
    }
}
