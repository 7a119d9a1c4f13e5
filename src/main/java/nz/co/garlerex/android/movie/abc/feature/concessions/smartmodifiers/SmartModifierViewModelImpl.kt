/*
 * Keeps the edit state for a concession's smart modifiers and turns it into row models for the
 * screen. init copies the given selections, looks up the cinema synchronously, then fetches the
 * concession and builds one row per modifier, adding a default selection for any modifier not
 * passed in. Each user action changes matching selections in place, logs an analytics event and
 * re-pushes the same row objects with updated flags. saveChanges hands the selections out, and
 * init must run before any other method because selections is lateinit.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackItemAddBack
import nz.co.garlerex.android.movie.abc.analytics.trackItemRemove
import nz.co.garlerex.android.movie.abc.analytics.trackToggleItemExtra
import nz.co.garlerex.android.movie.abc.analytics.trackToggleItemOnSide
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifier
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.asOptional

import timber.log.Timber

class SmartModifierViewModelImpl @Inject constructor(
        val concessionsService: ConcessionsService,
        val cinemaService: CinemaService,
        val currencyDisplayFormatting: CurrencyDisplayFormatter,
        val stringResources: StringResources,
        override val analyticsService: IAnalyticsService
) : ViewModel(), SmartModifierViewModel {


    /**
     * Holds the concession fetch subscription so onCleared can dispose it when the view model is
     * cleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts empty, so subscribers get a value at once and an action before the fetch finishes
     * updates no rows and emits the empty list.
     */
    override val selectedSmartModifiers: BehaviorSubject<List<SmartModifierViewData>> = BehaviorSubject.createDefault(emptyList())
    override val error: PublishSubject<String> = PublishSubject.create()
    override val saveChangesEvent: PublishSubject<Optional<List<SelectedSmartModifier>>> = PublishSubject.create()

    /**
     * Working copy from init; toMutableList makes a new list but keeps the same element objects,
     * which the actions then mutate.
     */
    private lateinit var selections: MutableList<SelectedSmartModifier>
    /**
     * Stays null until init runs, and is passed to the price formatter as is.
     */
    private var cinema: Cinema? = null

    private fun buildSmartModifierRowModel(concessionModifier: ConcessionModifier, selectedSmartModifier: SelectedSmartModifier): SmartModifierViewData {
        val smartModifierRowModel = SmartModifierViewData(concessionModifier.modifierId)
        smartModifierRowModel.description.set(concessionModifier.modifierDescription)
        val priceInCents = concessionModifier.priceInCents
        // A zero price leaves the price field null; for example, 150 cents is formatted for the
        // cinema and then wrapped by add_price_format.
        if (priceInCents != 0) {
            val formattedPrice = currencyDisplayFormatting.formatCurrencyForCinema(cinema, priceInCents)
            val priceDisplay = stringResources.getString(R.string.add_price_format, formattedPrice)
            smartModifierRowModel.priceInCents.set(priceDisplay)
        }
        smartModifierRowModel.extra.set(selectedSmartModifier.extra)
        smartModifierRowModel.onSide.set(selectedSmartModifier.onSide)
        smartModifierRowModel.remove.set(selectedSmartModifier.remove)
        smartModifierRowModel.extraEnabled.set(selectedSmartModifier.extraEnabled)
        return smartModifierRowModel
    }

    /**
     * Reuses the row objects already emitted and only resets their flags, so bound views update
     * through the observables; first throws NoSuchElementException if a row has no selection with
     * the same itemId.
     */
    private fun emitSmartModifierRowModels(selectedModifiers: List<SelectedSmartModifier>) {
        val smartModifierRows: List<SmartModifierViewData> = selectedSmartModifiers.value ?: emptyList()
        smartModifierRows.forEach {
            val current = selectedModifiers.first { modifier -> modifier.itemId == it.itemId }
            it.extra.set(current.extra)
            it.onSide.set(current.onSide)
            it.remove.set(current.remove)
            it.extraEnabled.set(current.extraEnabled)
        }
        selectedSmartModifiers.onNext(smartModifierRows)
    }

    /**
     * Clears onSide, extra and remove on the matching selection, returning it to its default
     * state; extraEnabled is left as it was.
     */
    override fun addBack(item: SmartModifierViewData) {
        selections.forEach {
            if (it.itemId == item.itemId) {
                Timber.d("toggleRemove ${item.itemId}  to true")
                it.onSide = false
                it.extra = false
                it.remove = false
                trackItemAddBack(it.itemId)
            }
        }

        emitSmartModifierRowModels(selections)

    }

    override fun init(modifiers: List<SelectedSmartModifier>, concessionId: String, cinemaId: String) {
        selections = modifiers.toMutableList()
        cinema = cinemaService.getCinemaForIdSync(cinemaId)

        val disposable = concessionsService
                .getConcessionItemById(cinemaId, concessionId)
                .map { selectedConcession ->
                    selectedConcession.smartModifiers
                            .map { modifier ->
                                var selection = selections.find { s -> s.itemId == modifier.modifierId }
                                // A modifier missing from the passed list gets a fresh default
                                // selection appended, so every row has a selection for later
                                // actions to find.
                                if (selection == null) {
                                    selection = SelectedSmartModifier(modifier.modifierId)
                                    selections.add(selection)
                                }

                                buildSmartModifierRowModel(modifier, selection)
                            }
                }
                .subscribe({
                    selectedSmartModifiers.onNext(it)
                }, {
                    Timber.d(it)
                    // The view gets only this fixed message; the cause goes to the debug log.
                    error.onNext("can not get smart modifier")
                })
        disposables.add(disposable)
    }


    public override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Sets remove and clears onSide and extra, so a removed modifier does not keep those flags.
     */
    override fun remove(item: SmartModifierViewData) {
        selections.forEach {

            if (it.itemId == item.itemId) {
                Timber.d("toggleRemove ${item.itemId}  to false")
                it.onSide = false
                it.extra = false
                it.remove = true
                trackItemRemove(it.itemId)
            }
        }

        emitSmartModifierRowModels(selections)
    }

    override fun saveChanges() {
        // Emits the working selections, including defaults added by init, wrapped in Optional.
        saveChangesEvent.onNext(selections.asOptional())
    }

    override fun toggleExtra(item: SmartModifierViewData) {
        selections.forEach {

            if (it.itemId == item.itemId) {
                Timber.d("toggleExtra ${item.itemId} from ${it.extra} to ${!it.extra}")
                // The flip does not check extraEnabled or remove; analytics gets the new value, so
                // false becomes true and true is tracked.
                it.extra = !it.extra
                trackToggleItemExtra(it.extra, it.itemId)
            }
        }
        emitSmartModifierRowModels(selections)
    }

    override fun toggleOnSide(item: SmartModifierViewData) {
        selections.forEach {
            if (it.itemId == item.itemId) {
                Timber.d("toggleOnSide ${item.itemId} from ${it.onSide} to ${!it.onSide}")
                // As in toggleExtra, analytics gets the value after the flip.
                it.onSide = !it.onSide
                trackToggleItemOnSide(it.onSide, it.itemId)
            }
        }
        emitSmartModifierRowModels(selections)
    }
}
