package nz.co.garlerex.android.movie.abc.ui.fragments.content

import nz.co.garlerex.android.movie.abc.ui.fragments.BackButtonListener

/**
 * A page that its activity asks first when back is pressed.
 */
interface IBackNavigationFragment : BackButtonListener
