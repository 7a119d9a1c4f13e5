/*
 * Lets an activity choose where snackbars attach instead of its content frame.
 */
package nz.co.garlerex.android.movie.abc.ui.services

import android.view.View

/**
 * An activity that names the view its snackbars attach to.
 */
interface IContentView {
    val mainContentView: View
}
