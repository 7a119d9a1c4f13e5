package nz.co.garlerex.android.movie.abc.feature.actionbar

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import nz.co.garlerex.android.movie.abc.R

fun setupActionBar(activity: AppCompatActivity, toolbar: Toolbar) {
    activity.setSupportActionBar(toolbar)

    val actionBar: ActionBar? = activity.supportActionBar
    actionBar?.setDisplayHomeAsUpEnabled(true)

    // The menu icon, labelled as opening the drawer, is shown only at the root of the fragment back
    // stack. Otherwise 0 restores the theme's default up arrow and its label.
    val icon = if (shouldUseHomeButton(activity)) R.drawable.ic_menu else 0
    actionBar?.setHomeAsUpIndicator(icon)
    actionBar?.setHomeActionContentDescription(if (icon != 0) R.string.drawer_open else 0)
}

/** The same, called on the activity. */
@JvmName("setupActionBarOf")
fun AppCompatActivity.setupActionBar(toolbar: Toolbar) = setupActionBar(this, toolbar)

fun shouldUseHomeButton(activity: AppCompatActivity): Boolean {
    return activity.supportFragmentManager.backStackEntryCount == 0
}
