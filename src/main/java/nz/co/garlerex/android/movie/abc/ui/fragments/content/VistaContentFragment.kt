/*
 * Base class for content pages. Its false from onBackPressed leaves back unconsumed unless a page
 * overrides it.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content

import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment

/**
 * A page of the main content frame. By default back is left to the activity, which pops the back
 * stack or closes.
 */
abstract class VistaContentFragment : VistaFragment(), IBackNavigationFragment {
    override fun onBackPressed(): Boolean = false
}
