/*
 * Describes one menu drawer row: resource ids for its title, icon and view id, a mutable selection
 * flag, and the navigation destination the adapter uses as the row id.
 */
package nz.co.garlerex.android.movie.abc.feature.menudrawer

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController

data class MenuDrawerItem(
    val option: MenuOption,
    @StringRes val titleResId: Int,
    @DrawableRes val iconResId: Int,
    @IdRes val automatedTestId: Int,
    var isSelected: Boolean,
    val navigationPosition: NavigationController.Type
)
