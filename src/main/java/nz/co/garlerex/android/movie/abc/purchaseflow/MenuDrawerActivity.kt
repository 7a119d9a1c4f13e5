/*
 * Base activity that gives each subclass a start-edge navigation drawer: a header with login and
 * loyalty details, a list of entries, an optional footer, and either a toolbar toggle or a plain
 * slide listener. Subclasses must call initMenuDrawer after their layout is set, because it looks
 * views up by id, and before onStart, because onStart subscribes to viewModel. Header, list and
 * footer taps all go through menuEntrySelected to viewModel.itemSelected, while commands arriving
 * on the view model's navigation stream are routed to goToSelectedItem on the main thread. Header
 * data and position streams rebuild the entry list through onCurrentPositionChanged, and all
 * subscriptions and the back stack listener live from onStart to onStop.
 */
package nz.co.garlerex.android.movie.abc.purchaseflow

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.io.File

import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.MenudrawerHeaderBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController.Type
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerHeaderData
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerItem
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerViewAdapter
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerViewModel
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerViewModel.MenuDrawerNavigationCommand
import nz.co.garlerex.android.movie.abc.feature.menudrawer.MenuDrawerViewModelImpl
import nz.co.garlerex.android.movie.abc.search.SearchManager
import nz.co.garlerex.android.movie.abc.ui.activities.ToolbarActivity
import nz.co.garlerex.android.movie.abc.utils.CircleTransform
import nz.co.garlerex.android.movie.abc.utils.DrawerAnimationUtil
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

import timber.log.Timber

/**
 * drawerLayout and viewModel are lateinit and set only in initMenuDrawer, so any drawer method, or
 * onStart, running before it throws UninitializedPropertyAccessException.
 */
abstract class MenuDrawerActivity : ToolbarActivity() {

    /**
     * Assigned by createHeaderView; fillHeaderView writes into it on every header emission.
     */
    private lateinit var menuDrawerBinding: MenudrawerHeaderBinding
    /**
     * Stays null when useToolbar is false, which is why every use is null-checked.
     */
    private var toolbarMenuDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Last position received; header emissions reuse it to rebuild the list with new feature
     * flags. Until the first emission it is HOME.
     */
    var currentPosition = Type.HOME
    private var isLoggedIn: Boolean = false
    /**
     * Last loaded photo file, kept so fillHeaderView reloads the image only when the path differs.
     */
    private var memberPhoto: File? = null
    /**
     * Passed to the slide animation together with the drawer view on every slide.
     */
    private lateinit var rootView: ViewGroup
    lateinit var drawerLayout: DrawerLayout

    /** Register with ViewModel provider */
    lateinit var viewModel: MenuDrawerViewModel

    /** Holder for our observables while viewing     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /** Refreshes the toolbar drawer toggle when the back stack changes     */
    private val onBackStackChangedListener = FragmentManager.OnBackStackChangedListener { updateToolbarMenuDrawerToggle() }

    /** Closes the drawer and navigates to the tapped entry */
    private val adapter = MenuDrawerViewAdapter(MenuDrawerViewAdapter.OnMenuEntryClickListener { entry ->
        drawerLayout.closeDrawer(GravityCompat.START)
        // navigateTo is open, so a subclass override changes what list taps do; the default sends
        // the entry through menuEntrySelected.
        navigateTo(entry.navigationPosition)
    })

    /**
     * Copied from each header emission; getItemList leaves out Home or Food when its flag is
     * false. All start true, so a list built before any header data shows every entry.
     */
    private var isHomeEnabled = true
    private var isWalletEnabled = true
    private var isFoodEnabled = true

    // region ABSTRACT METHODS
    abstract val useToolbar: Boolean
    /**
     * Read as a getter on each toggle refresh and on every drawer close, so a subclass may return
     * a value that changes over time.
     */
    abstract val isToolbarMenuDrawerToggleEnabled: Boolean
    /**
     * Both this and drawerLayoutResource are view ids looked up with requireViewById in
     * initMenuDrawer, which throws if the id is missing from the layout.
     */
    abstract val rootViewId: Int
    abstract val drawerLayoutResource: Int
    // endregion ABSTRACT METHODS

    // region PUBLIC METHODS

    fun isMenuToggleEnabled(): Boolean =
            toolbarMenuDrawerToggle !== null && toolbarMenuDrawerToggle!!.isDrawerIndicatorEnabled

    /**
     * LOCKED_CLOSED closes the drawer if it is open and blocks swipe opening until
     * unlockMenuDrawer is called.
     */
    fun lockMenuDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    open fun navigateTo(destination: Type) {
        menuEntrySelected(destination)
    }

    fun unlockMenuDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Runs on every back stack change so the toolbar indicator follows
     * isToolbarMenuDrawerToggleEnabled; does nothing without a toggle.
     */
    fun updateToolbarMenuDrawerToggle() {
        toolbarMenuDrawerToggle?.isDrawerIndicatorEnabled = isToolbarMenuDrawerToggleEnabled
        toolbarMenuDrawerToggle?.syncState()
    }

    // endregion PUBLIC METHODS

    // region OPEN METHODS
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Ensure the menu drawer is closed when a result comes back
        if (isMenuDrawerOpen()) {
            // closeDrawers closes every drawer in the layout, not only the start one checked
            // above.
            drawerLayout.closeDrawers()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toggle needs the new configuration to refresh its indicator drawable.
        toolbarMenuDrawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * The toolbar's search box, which the pages show, fill and read through the search manager.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // ALWAYS keeps the search action in the toolbar; COLLAPSE_ACTION_VIEW shows it as an icon
        // until tapped, then expands the SearchView.
        val searchItem = menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.settings_search)
                .setActionView(SearchView(this))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        // Runs on every menu creation, including after invalidateOptionsMenu, so the newly created
        // search item is handed to the manager each time.
        Injection.getInjector().getInstance(SearchManager::class.java).attach(searchItem)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no toggle, every item, home included, falls through to super.
        if(toolbarMenuDrawerToggle != null) {
            // With the indicator on, the toggle consumes the home tap and opens or closes the
            // drawer.
            if (toolbarMenuDrawerToggle!!.isDrawerIndicatorEnabled() && toolbarMenuDrawerToggle!!.onOptionsItemSelected(item)) {
                return true
            }
            // Reached with the indicator off, when the home icon acts as an up arrow, so the tap
            // means back; home returns true either way and never reaches super.
            if (item.itemId == android.R.id.home) {
                if (!toolbarMenuDrawerToggle!!.isDrawerIndicatorEnabled()) {
                    onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the indicator with the drawer state restored from savedInstanceState.
        toolbarMenuDrawerToggle?.syncState()
    }

    override fun onStart() {
        super.onStart()

        // All three streams are observed on the main thread because they touch views. Only this
        // one logs errors; any error ends its subscription until the next onStart.
        viewModel.navigation.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { error -> Timber.w(error) },
                        onNext = { destination -> goToSelectedItem(destination) })
                .addTo(disposables)

        viewModel.currentPosition.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { },
                        onNext = { destination -> onCurrentPositionChanged(destination) })
                .addTo(disposables)

        // Flags are stored before the list is rebuilt with the stored currentPosition, so a flag
        // change shows up without a new position emission.
        viewModel.headerData.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { },
                        onNext = { data ->
                            isLoggedIn = data.loggedIn
                            isHomeEnabled = data.homeEnabled
                            isWalletEnabled = data.walletEnabled
                            isFoodEnabled = data.foodEnabled
                            fillHeaderView(data)
                            onCurrentPositionChanged(currentPosition)
                        })
                .addTo(disposables)

        // Added here and removed in onStop, matching the subscriptions' lifetime.
        addOnBackStackChangedListener()
    }

    override fun onStop() {
        super.onStop()
        // clear disposes the subscriptions but leaves the CompositeDisposable usable, so the next
        // onStart can add to it again, which dispose would not allow.
        disposables.clear()
        removeOnBackStackChangedListener()
    }

    // endregion OPEN METHODS

    // region LIFECYCLE METHODS

    fun initMenuDrawer() {
        // ViewModelProviders hands back the same view model instance across configuration changes
        // of this activity.
        viewModel = ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(MenuDrawerViewModelImpl::class.java)
        drawerLayout = ActivityCompat.requireViewById(this, drawerLayoutResource)
        // Zero alpha makes the scrim fully transparent, and zero elevation removes the drawer's
        // shadow.
        drawerLayout.setScrimColor(Color.parseColor("#00FFFFFF"))

        drawerLayout.setDrawerElevation(0f)
        rootView = ActivityCompat.requireViewById(this, rootViewId)

        // Must come after drawerLayout and rootView are set, because the listeners it installs use
        // both.
        createMenuDrawer()
    }

    // endregion LIFECYCLE METHODS

    // region PRIVATE METHODS

    private fun addOnBackStackChangedListener() {
        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)
    }

    private fun createHeaderView(): View {
        // No parent and no attach, because the ListView adds the header itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.menudrawer_header, null, false)
        menuDrawerBinding = binding as MenudrawerHeaderBinding

        // The barcode tap is the only header tap that leaves the drawer open, as menuEntrySelected
        // skips closing for BARCODE.
        menuDrawerBinding.clMenudrawerProfile.setOnClickListener { menuEntrySelected(Type.LOYALTY) }
        menuDrawerBinding.MenuItemMemberBarcode.setOnClickListener { menuEntrySelected(Type.BARCODE) }
        menuDrawerBinding.btnLogin.setOnClickListener { menuEntrySelected(Type.LOGIN) }

        return menuDrawerBinding.root
    }

    private fun createMenuDrawer() {
        val menuDrawerCenter = ActivityCompat.requireViewById<ListView>(this, R.id.lv_menu_drawer_center)
        // The header is added before the adapter is set, which older platform ListView versions
        // require.
        menuDrawerCenter.addHeaderView(createHeaderView())

        menuDrawerCenter.adapter = adapter

        val typedValue = TypedValue()
        // With resolveRefs true, references are followed and typedValue.data is used directly as
        // the color int.
        theme.resolveAttribute(R.attr.standardBackgroundColor, typedValue, true)
        val statusBarColor = typedValue.data
        drawerLayout.setStatusBarBackgroundColor(statusBarColor)

        // The footer is optional; a layout without that id simply gets no feedback entry.
        findViewById<View?>(R.id.ll_menudrawer_footer)
                ?.setOnClickListener { menuEntrySelected(Type.FEEDBACK) }

        // Both listeners run the slide animation and hide the keyboard on open; only the toggle
        // re-reads the indicator on close.
        if (useToolbar) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Must be assigned before addDrawerListener because of the non-null assertion.
            toolbarMenuDrawerToggle = getToolbarDrawerListener()
            drawerLayout.addDrawerListener(toolbarMenuDrawerToggle!!)
        } else {
            drawerLayout.addDrawerListener(getDrawerListener())
        }
    }

    private fun fillHeaderView(data: MenuDrawerHeaderData) {
        // Barcode and format are bound on every emission, whatever the login state.
        menuDrawerBinding.barcode = data.barcode
        menuDrawerBinding.format = data.barcodeFormat

        // Logged out, the level text may wrap without limit; logged in, it is cut to one line
        // ending in an ellipsis.
        if (!data.loggedIn) {
            // Show the sign-in button only when login is enabled
            if (data.loginEnabled) {
                // canSignUp chooses between the sign-in-or-up wording and sign-in-only wording.
                if (data.canSignUp) {
                    menuDrawerBinding.btnLogin.setText(R.string.drawer_signin_button_text)
                } else {
                    menuDrawerBinding.btnLogin.setText(R.string.drawer_signin_only_button_text)
                }
                menuDrawerBinding.btnLogin.visibility = View.VISIBLE
            } else {
                menuDrawerBinding.btnLogin.visibility = View.GONE
            }
            menuDrawerBinding.MenuItemMemberBarcodeContainer.visibility = View.GONE
            menuDrawerBinding.tvMenudrawerLevel.setText(R.string.menudrawer_subtitle_notlogged)
            menuDrawerBinding.tvMenudrawerTitle.setText(R.string.menudrawer_notlogged_title)
            menuDrawerBinding.tvMenudrawerSuffix.visibility = View.GONE
            menuDrawerBinding.tvMenudrawerPoints.visibility = View.GONE
            menuDrawerBinding.tvMenudrawerLevel.maxLines = Int.MAX_VALUE
            menuDrawerBinding.tvMenudrawerLevel.ellipsize = null
        } else {
            menuDrawerBinding.btnLogin.visibility = View.GONE
            // Visible only for a non-null, non-empty barcode; an empty string hides it like null.
            menuDrawerBinding.MenuItemMemberBarcodeContainer.visibility =
                    if (data.barcode != null && data.barcode!!.isNotEmpty()) View.VISIBLE
                    else View.GONE
            menuDrawerBinding.tvMenudrawerTitle.setText(R.string.loyalty_details_page_title)

            // A null pointsValue leaves the old text in place, but the view is hidden below.
            if (data.pointsValue != null) {
                menuDrawerBinding.tvMenudrawerPoints.text = data.pointsValue
            }

            // The suffix follows hasBalanceInPoints alone, independent of whether points are
            // shown.
            menuDrawerBinding.tvMenudrawerSuffix.visibility =
                    if (data.hasBalanceInPoints) View.VISIBLE
                    else View.GONE

            menuDrawerBinding.tvMenudrawerPoints.visibility =
                    if (data.pointsValue != null) View.VISIBLE
                    else View.GONE

            menuDrawerBinding.tvMenudrawerLevel.text = data.level
            menuDrawerBinding.tvMenudrawerLevel.maxLines = 1
            menuDrawerBinding.tvMenudrawerLevel.ellipsize = TextUtils.TruncateAt.END
        }

        // Reload the member photo only when its path changes
        if (memberPhoto?.path != data.memberPhoto?.path) {
            memberPhoto = data.memberPhoto

            // A photo that no longer exists on disk hides the icon instead of loading. NO_CACHE
            // and NO_STORE make Picasso skip its memory cache so each reload reads the file.
            if (memberPhoto != null && memberPhoto!!.exists()) {
                Picasso.with(layoutInflater.context)
                        .load(memberPhoto)
                        .transform(CircleTransform())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(menuDrawerBinding.menudrawerLoyaltyIcon)

                menuDrawerBinding.menudrawerLoyaltyIcon.visibility = View.VISIBLE
            } else {
                menuDrawerBinding.menudrawerLoyaltyIcon.visibility = View.GONE
            }
        }
    }

    private fun getDrawerListener(): DrawerLayout.DrawerListener {
        return object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // slideOffset runs from 0 when closed to 1 when fully open.
                DrawerAnimationUtil.applyMenuDrawerSlideAnimation(rootView, drawerView, slideOffset)
            }

            // Unused
            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(state: Int) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // Called only once the drawer has settled fully open.
                KeyboardUtils.hideKeyboard(this@MenuDrawerActivity)
            }
        }
    }

    /**
     * Builds a fresh list each time, marking the entry whose type matches as selected. Movies and
     * Cinemas are always present; for LOYALTY with all flags on, the result is four entries with
     * none selected.
     */
    private fun getItemList(type: Type): MutableList<MenuDrawerItem> {
        val items = mutableListOf<MenuDrawerItem>()

        if(isHomeEnabled){
            items.add(MenuDrawerItem(MenuOption.Home, R.string.menu_heading_home, R.drawable.ic_menu_home, R.id.MenuItemsHome, type == Type.HOME, Type.HOME))
        }
        items.add(MenuDrawerItem(MenuOption.Films, R.string.menu_heading_movies, R.drawable.ic_menu_film, R.id.MenuItemMovies, type == Type.MOVIES, Type.MOVIES))
        items.add(MenuDrawerItem(MenuOption.Cinemas, R.string.menu_heading_cinemas, R.drawable.ic_menu_cinema, R.id.MenuItemCinemas, type == Type.CINEMAS, Type.CINEMAS))
        if(isFoodEnabled) {
            items.add(MenuDrawerItem(MenuOption.FoodAndDrink, R.string.menu_heading_food_and_drink, R.drawable.concession_default_light, R.id.MenuItemFoodNDrink, type == Type.FOOD, Type.FOOD))
        }
        return items
    }

    private fun getToolbarDrawerListener(): ActionBarDrawerToggle {
        return object : ActionBarDrawerToggle(this
                , drawerLayout
                , R.string.drawer_open
                , R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            override fun onDrawerClosed(drawerView: View) {
                // Re-reads the indicator so it matches the current screen, and
                // invalidateOptionsMenu re-runs onCreateOptionsMenu.
                this.isDrawerIndicatorEnabled = isToolbarMenuDrawerToggleEnabled
                invalidateOptionsMenu()
                syncState()
            }

            /** Called when a drawer has settled in a completely open state. */
            override fun onDrawerOpened(drawerView: View) {
                KeyboardUtils.hideKeyboard(this@MenuDrawerActivity)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                DrawerAnimationUtil.applyMenuDrawerSlideAnimation(rootView, drawerView, slideOffset)
            }
        }
    }

    /**
     * Checks only the start-edge drawer.
     */
    private fun isMenuDrawerOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)

    private fun menuEntrySelected(type: Type) {
        // Every tap reaches itemSelected; only the drawer closing depends on the type.
        if(isMenuDrawerOpen() && type != Type.BARCODE) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        viewModel.itemSelected(type)
    }

    private fun onCurrentPositionChanged(currentPosition: Type) {
        // Stored so later header emissions rebuild the list with this position.
        this.currentPosition = currentPosition
        adapter.update(getItemList(currentPosition))
    }

    private fun removeOnBackStackChangedListener() {
        supportFragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener)
    }

    // endregion PRIVATE METHODS

    // region NAVIGATION METHODS

    /**
     * Navigates to the destination selected in the menu drawer.
     */
    open fun goToSelectedItem(cmd: MenuDrawerNavigationCommand) {
        // Each command maps to one call on the inherited navigationController; the barcode command
        // carries its own barcode and format.
        when(cmd){
            is MenuDrawerNavigationCommand.NavHome -> navigationController.showHome()

            is MenuDrawerNavigationCommand.NavMovies -> navigationController.showMovieList()

            is MenuDrawerNavigationCommand.NavCinemas -> navigationController.showCinemaList()

            is MenuDrawerNavigationCommand.NavFood -> navigationController.showFoodWizard()

            is MenuDrawerNavigationCommand.NavBarcode -> navigationController.showMemberBarcode(cmd.barcode, cmd.barcodeFormat)

            is MenuDrawerNavigationCommand.NavLogin -> navigationController.showLoginTopLevel()

            is MenuDrawerNavigationCommand.NavLoyalty -> navigationController.showLoyaltyMember()

            is MenuDrawerNavigationCommand.NavFeedback -> navigationController.showFeedback()

            is MenuDrawerNavigationCommand.NavWallet -> navigationController.showCardWallet()
        }
    }

    // endregion NAVIGATION METHODS
}
