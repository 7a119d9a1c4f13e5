/*
 * Defines the drawer's view-model contract: streams for header data, the selected destination and
 * navigation commands, plus itemSelected for reporting taps. Every command carries its
 * NavigationController.Type destination.
 */
package nz.co.garlerex.android.movie.abc.feature.menudrawer

import com.google.zxing.BarcodeFormat
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController


interface MenuDrawerViewModel {

    val headerData: Observable<MenuDrawerHeaderData>
    val currentPosition: Observable<NavigationController.Type>
    val navigation: Observable<MenuDrawerNavigationCommand>

    fun itemSelected(position: NavigationController.Type)

    /**
     * Sealed, so a when over the commands can cover every case; destination lets callers route
     * without checking the subtype.
     */
    sealed class MenuDrawerNavigationCommand constructor(val destination: NavigationController.Type) {

        object NavHome : MenuDrawerNavigationCommand(NavigationController.Type.HOME)

        object NavMovies : MenuDrawerNavigationCommand(NavigationController.Type.MOVIES)

        object NavCinemas : MenuDrawerNavigationCommand(NavigationController.Type.CINEMAS)

        object NavFood : MenuDrawerNavigationCommand(NavigationController.Type.FOOD)

        // A data class rather than an object, because each barcode command carries its own value
        // and format.
        data class NavBarcode(val barcode: String, val barcodeFormat: BarcodeFormat) : MenuDrawerNavigationCommand(NavigationController.Type.BARCODE)

        object NavLoyalty : MenuDrawerNavigationCommand(NavigationController.Type.LOYALTY)

        object NavFeedback : MenuDrawerNavigationCommand(NavigationController.Type.FEEDBACK)

        object NavWallet : MenuDrawerNavigationCommand(NavigationController.Type.WALLET)

        object NavLogin : MenuDrawerNavigationCommand(NavigationController.Type.LOGIN)
    }
}
