/*
 * Hosts WizardCinemaListComponent as a child fragment inside a bare FrameLayout. The FrameLayout's
 * id is generated once and kept in the saved state, because a restored child fragment goes back
 * into a container with the id it had. createComponents adds a new list only when none is already
 * there.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import nz.co.garlerex.android.movie.abc.ui.fragments.components.WizardCinemaListComponent

/**
 * The session page of the film first flow: the film is chosen, so the page lists the cinemas
 * showing it with their sessions. Picking a session moves the flow on from the list's view model.
 */
class WizardFilmFirstFragment : VistaWizardFragment() {

    /**
     * generateViewId gives an id that does not clash with ids from the app's resources.
     */
    private var containerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A recreated page keeps the container id its restored list was attached to.
        savedInstanceState?.let { containerId = it.getInt(STATE_CONTAINER_ID, containerId) }
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_CONTAINER_ID, containerId)
    }

    override fun createComponents(savedInstanceState: Bundle) {
        // A recreated page finds its list already restored by the child fragment manager.
        if (childFragmentManager.findFragmentById(containerId) == null) {
            // replace clears anything already in the container first, and the commit runs
            // asynchronously.
            childFragmentManager.beginTransaction()
                    .replace(containerId, WizardCinemaListComponent())
                    .commit()
        }
    }

    /** The session picked is written to the order by the list's view model as it is tapped. */
    override fun commitChanges() {
    }

    private companion object {
        const val STATE_CONTAINER_ID = "wizard_film_first_container_id"
    }
}
