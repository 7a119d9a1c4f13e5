/*
 * Contract for a concession detail screen model, which is set up through configure with a
 * ConcessionEditRequest and then exposes a header, loading flag, detail rows and footer for
 * binding. editIngredientsEvent emits a list of selected smart modifiers paired with two strings,
 * and setIngredients supplies a list of modifiers. commitSucceededEvent reports a Selection, and
 * proceedWithPoints and proceedWithoutPoints offer the two ways to proceed, with or without
 * points.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.details

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionEditRequest
import nz.co.garlerex.android.movie.abc.feature.concessions.base.IConcessionFooterViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SelectedSmartModifier
import nz.co.garlerex.android.movie.abc.feature.header.IHeaderViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowViewModel


import io.reactivex.Observable

interface IConcessionDetailViewModel {

    fun configure(request: ConcessionEditRequest)

    fun setIngredients(ingredients: List<SelectedSmartModifier>)

    val editIngredientsEvent: Observable<Triple<List<SelectedSmartModifier>, String, String>>

    val headerModel: IHeaderViewModel

    val loading: ObservableBoolean

    val freeRedeemQuantity: Int

    val rowModels: ObservableList<DetailRowViewModel>

    val footerModel: IConcessionFooterViewModel

    val commitSucceededEvent: Observable<Selection>

    fun proceedWithoutPoints()

    fun proceedWithPoints()
}
