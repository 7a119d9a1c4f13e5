/*
 * The contract for telling the user about failures, from a string resource (formatted with
 * arguments in showError) or a ready message, plus a dialog listing concession items that failed.
 */
package nz.co.garlerex.android.movie.abc.ui.services

import androidx.annotation.StringRes
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedViewData

/**
 * Tells the user about a failure on whatever screen is showing.
 */
interface IErrorPresenter {
    fun showError(@StringRes messageId: Int, vararg formatArgs: Any?)
    fun showError(message: String?)
    fun showErrorLong(@StringRes messageId: Int)
    fun showErrorLong(message: String?)
    fun showConcessionFailedDialog(failedItems: List<ConcessionFailedViewData>)
}
