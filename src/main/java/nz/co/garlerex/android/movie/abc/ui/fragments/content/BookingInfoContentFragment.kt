/*
 * Hosts a BookingInfoFragment inside a frame and handles the back button according to a BackTo
 * choice passed in its arguments. The NavigationController is injected in onActivityCreated, and
 * the child fragment is added there on first creation only. While the fragment is resumed, it
 * keeps currentSection updated from the controller's section stream. On back, that section decides
 * which flow start to show.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingInfoFragment


class BookingInfoContentFragment : VistaContentFragment(), ICollapsingToolbarManager.ICollapsingToolbarFragment, IBackNavigationFragment {
    /**
     * Read from the arguments in onCreate. When it is NONE or null, back presses are left to the
     * caller.
     */
    private var backTo: BackTo? = null

    /**
     * Stays null until onActivityCreated injects it. Every use is null-safe, so before injection
     * the back handlers still report the press as handled without navigating.
     */
    @Inject
    private var navigationController: NavigationController? = null

    private val disposables = CompositeDisposable()
    /**
     * Set only by the subscription that lives between onResume and onPause. It stays null if no
     * value has arrived.
     */
    private var currentSection: NavigationController.Type? = null

    /**
     * The toolbar collapses while scrolling and shows expanded, and this page neither saves nor
     * restores scroll state.
     */
    override fun getToolbarScrollMode() = ToolbarScrollMode.Collapsing_Show_Expanded

    override fun restoreScrollStateOnResume(): Boolean {
        return false
    }

    override fun saveScrollStateOnPause(): Boolean {
        return false
    }

    /** The page is only the frame that holds the booking's BookingInfoFragment. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragment_content_container }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Injection happens before super, so the controller is set before the parent's
        // onActivityCreated runs.
        Injection.getInjector().injectMembers(this)
        super.onActivityCreated(savedInstanceState)

        // Instantiate new fragment if savedInstanceState == null. When parent activity is re-instated
        // due to action such as rotation, this code will not be execute as fragment is added back to
        // the hierarchy with its values fully restored.
        if (savedInstanceState == null) {
            // Create new instance of fragment if doesn't exists in fragment manager
            val fragmentManager = childFragmentManager
            // A fragment already held under TAG is reused; otherwise a new one is created.
            var fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment == null) {
                fragment = BookingInfoFragment()
            }

            val transaction = fragmentManager.beginTransaction()
            // The child is added under TAG so that the lookup above can find it later.
            transaction.replace(R.id.fragment_content_container, fragment, TAG)
            transaction.commit()
        }

    }

    /**
     * Returns true when DEFAULT or FLOWSTART handles the press, and false for NONE or a missing
     * value.
     */
    override fun onBackPressed(): Boolean {
        return when (backTo) {
            BackTo.DEFAULT -> gotoDefault()
            BackTo.FLOWSTART -> gotoFlowStart()
            else -> false
        }
    }

    private fun gotoDefault(): Boolean {
        navigationController?.showDefaultPage(null)
        return true
    }

    private fun gotoFlowStart(): Boolean {
        // For example, if the last section was MOVIES, back opens the movie list. An unknown or
        // null section falls back to the default page.
        when (currentSection) {
            NavigationController.Type.HOME -> navigationController?.showHome()
            NavigationController.Type.MOVIES -> navigationController?.showMovieList()
            NavigationController.Type.CINEMAS -> navigationController?.showCinemaList()
            NavigationController.Type.FOOD -> navigationController?.showFoodWizard()
            else -> navigationController?.showDefaultPage(null)
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing or mistyped argument into null, so back is not handled.
        backTo = arguments?.getSerializable(ARG_BACK_TO) as? BackTo
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the subscription but keeps the container usable, so onResume can add a
        // new one.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        navigationController?.currentSectionObservable?.let { observable ->
            disposables.add(observable.subscribe({ currentSection = it }, {}))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    enum class BackTo {
        DEFAULT,    // Show the default page
        NONE,       // Do not handle the back button
        FLOWSTART   // Show the start of the flow that you are currently in
    }

    companion object {
        private const val ARG_BACK_TO = "arg_back_to"

        /**
         * Used both as the child fragment's tag and for finding it again.
         */
        val TAG: String = BookingInfoContentFragment::class.java.simpleName

        /**
         * The BackTo choice is stored under ARG_BACK_TO, where onCreate reads it back.
         */
        fun newInstance(backTo: BackTo): BookingInfoContentFragment {
            val fragment = BookingInfoContentFragment()

            val args = Bundle().apply {
                putSerializable(ARG_BACK_TO, backTo)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
