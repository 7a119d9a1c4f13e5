/*
 * Hosts every content page in one frame. showRootContent replaces the frame without a back-stack
 * entry, showContent stacks a page with one, and popBackStack leaves a page. The root page's
 * option travels in an intent extra that onPostCreate, onNewIntent and onStart read. A page passed
 * to getLaunchIntent waits in the companion until an intent carrying EXTRA_PAGE shows its root.
 */
package nz.co.garlerex.android.movie.abc.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.CollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerViewModel.MenuDrawerNavigationCommand
import nz.co.garlerex.android.movie.abc.purchaseflow.MenuDrawerActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.BackButtonListener
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaContentFragmentFactory
import nz.co.garlerex.android.movie.abc.ui.fragments.content.IBackNavigationFragment
import nz.co.garlerex.android.movie.abc.ui.services.IContentView

/**
 * The main shell: the menu drawer around one content page in R.id.activity_main_content_frame.
 * The intent's menu option picks the root page; other pages stack on it. Back goes first to the
 * registered listeners (the latest first), then to the page on show, then pops the stack.
 */
class MainActivity : MenuDrawerActivity(), ICollapsingToolbarManager.ICollapsingToolbarPresenter, IContentView {

    override val useToolbar = true
    override val isToolbarMenuDrawerToggleEnabled: Boolean
        get() = supportFragmentManager.backStackEntryCount == 0
    override val rootViewId = R.id.activity_main_root
    override val drawerLayoutResource = R.id.drawer_layout

    /**
     * Looked up on first use, which is the first showRootContent.
     */
    private val fragmentFactory: VistaContentFragmentFactory by lazy {
        Injection.getInjector().getInstance(VistaContentFragmentFactory::class.java)
    }
    /**
     * Kept in registration order with no duplicates; onBackPressed asks the newest listener first.
     */
    private val backButtonListeners = mutableListOf<BackButtonListener>()
    /**
     * Set in onCreate before the lifecycle callbacks are registered, so onFragmentResumed always
     * finds it set.
     */
    private lateinit var toolbarManager: CollapsingToolbarManager

    override fun getCollapsingToolbarManager(): ICollapsingToolbarManager = toolbarManager

    /**
     * requireViewById throws when the frame is missing from the layout instead of returning null.
     */
    override val mainContentView: View
        get() = ActivityCompat.requireViewById(this, R.id.activity_main_content_frame)

    /** Applies the scroll mode of each content page as it resumes. */
    private val contentPageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // A fragment's id is the id of the container it was added to, so only pages in the
            // content frame change the scroll mode.
            if (f.id == R.id.activity_main_content_frame) {
                toolbarManager.setToolbarScrollMode(toolbarScrollModeOf(f))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupToolbar()
        toolbarManager = CollapsingToolbarManager(
                ActivityCompat.requireViewById<AppBarLayout>(this, R.id.app_bar),
                ActivityCompat.requireViewById<CollapsingToolbarLayout>(this, R.id.collapsing_toolbar),
                ActivityCompat.requireViewById<ImageView>(this, R.id.collapsing_toolbar_image),
                ActivityCompat.requireViewById<FrameLayout>(this, R.id.collapsing_toolbar_overlay),
                ActivityCompat.requireViewById<TextView>(this, R.id.toolbar_title))
        // No scrolling until the first page resumes and sets its own mode.
        toolbarManager.setToolbarScrollMode(ToolbarScrollMode.None)
        initMenuDrawer()
        // Because recursive is false, child fragments inside a page do not trigger the callback.
        supportFragmentManager.registerFragmentLifecycleCallbacks(contentPageCallbacks, false)
    }

    /**
     * The first page comes once the activity has put its own title (the app's name) in the action
     * bar, so that the title the page gives its toolbar stays.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // A recreated activity gets its pages back from the fragment manager.
        if (savedInstanceState == null) {
            // menuOptionOf falls back to Home when the intent names no option.
            showRootContent(menuOptionOf(intent))
        }
    }

    override fun onStart() {
        super.onStart()
        // The drawer marks the root page's section again whenever this screen comes back into view.
        navigationController.setCurrentSection(when (menuOptionOf(intent)) {
            MenuOption.LoyaltyMember -> NavigationController.Type.LOYALTY
            MenuOption.CardWallet -> NavigationController.Type.WALLET
            else -> NavigationController.Type.HOME
        })
    }

    /** An intent that names no page (the launcher's, brought forward by a link or push) changes nothing. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without the extra, the intent is not even stored, so onStart keeps marking the current
        // section.
        if (!intent.hasExtra(EXTRA_MENU_OPTION)) return
        // Stored first so that showRootContent and later onStart calls read this intent, including
        // its EXTRA_PAGE flag.
        setIntent(intent)
        showRootContent(menuOptionOf(intent))
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate on this activity's fragment manager.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(contentPageCallbacks)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // An open drawer takes the back key and only closes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        // asReversed views the list newest first, and any stops at the first listener that returns
        // true, so older listeners are not asked.
        if (backButtonListeners.asReversed().any { it.onBackPressed() }) {
            return
        }
        val page = supportFragmentManager.findFragmentById(R.id.activity_main_content_frame)
        // A page that is not an IBackNavigationFragment, or one that returns false, lets super pop
        // the stack, or finish the activity when nothing is stacked.
        if ((page as? IBackNavigationFragment)?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    /** A drawer choice is shown once the drawer has shut (the barcode stays over the open drawer). */
    override fun goToSelectedItem(cmd: MenuDrawerNavigationCommand) {
        // Passing false closes the drawer without animation before the choice is shown.
        if (cmd !is MenuDrawerNavigationCommand.NavBarcode) drawerLayout.closeDrawer(GravityCompat.START, false)
        super.goToSelectedItem(cmd)
    }

    fun register(listener: BackButtonListener) {
        // Registering the same listener twice keeps one entry, so a single unregister removes it.
        if (!backButtonListeners.contains(listener)) backButtonListeners.add(listener)
    }

    fun unregister(listener: BackButtonListener) {
        backButtonListeners.remove(listener)
    }

    /** Leaves the page on show for the one under it; the root page closes the activity. */
    fun popBackStack() {
        // popBackStack is asynchronous; the page changes after this returns.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Shows the root page of the option, dropping the pages stacked on the current one; a page
     * handed to getLaunchIntent goes on top of it.
     */
    fun showRootContent(option: MenuOption) {
        // Written into the current intent so onStart marks this option's section even when the
        // call comes from code rather than from an intent.
        intent.putExtra(EXTRA_MENU_OPTION, option.name)
        // Pops every stacked entry at once before the new root goes in, so back from the new root
        // finishes the activity.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // With no addToBackStack, the new root replaces the old one outright.
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_content_frame, fragmentFactory.getFragment(option))
                .commit()
        // only the intent that carries the page shows it
        pendingPage?.takeIf { intent.getBooleanExtra(EXTRA_PAGE, false) }?.let {
            pendingPage = null
            // Cleared so that a later showRootContent on this same intent does not stack the page
            // a second time.
            intent.removeExtra(EXTRA_PAGE)
            showContent(it)
        }
    }

    /** Stacks the page on the one on show; back returns to it. */
    fun showContent(fragment: Fragment) {
        // Each page pushes one entry, so each back or popBackStack returns to the page before it.
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_content_frame, fragment)
                .addToBackStack(null)
                .commit()
    }

    companion object {
        /**
         * Intent extra keys; EXTRA_MENU_OPTION holds the MenuOption's name.
         */
        private const val EXTRA_MENU_OPTION = "extra-menu-option"
        private const val EXTRA_PAGE = "extra-page"

        /** The page to stack on the root page once the activity shows it. */
        private var pendingPage: Fragment? = null

        /**
         * Opens the option's root page, in the running main activity when there is one, with page
         * (when given) on top of it.
         */
        @JvmStatic
        fun getLaunchIntent(context: Context, option: MenuOption, page: Fragment? = null): Intent {
            // A null page leaves an earlier pending page in place; only EXTRA_PAGE decides whether
            // it is shown.
            page?.let { pendingPage = it }
            return Intent(context, MainActivity::class.java)
                        .putExtra(EXTRA_MENU_OPTION, option.name)
                        .putExtra(EXTRA_PAGE, page != null)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        /**
         * MenuOption.valueOf throws on a name that no option has; a null intent or a missing extra
         * gives Home.
         */
        private fun menuOptionOf(intent: Intent?): MenuOption =
                intent?.getStringExtra(EXTRA_MENU_OPTION)?.let { MenuOption.valueOf(it) } ?: MenuOption.Home
    }
}
