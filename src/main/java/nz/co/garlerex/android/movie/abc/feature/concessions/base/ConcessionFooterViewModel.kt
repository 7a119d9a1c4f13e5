/*
 * Backs the concession footer with bindable fields for the label, price, saving and description,
 * and emits itself on commitEvent when commit is called. Changes to totalSaving or
 * canPayWithPoints rebuild description. Changes to commitButtonLabel decide whether a commit
 * counts as an add. Only in add mode does commit call trackConcessionAdd before emitting.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.base

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackConcessionAdd
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.utils.toRx

import io.reactivex.subjects.PublishSubject

class ConcessionFooterViewModel @Inject constructor(private val stringResources: StringResources) : IConcessionFooterViewModel {

    override val commitButtonLabel = ObservableField<String>()
    override val commitAllowed = ObservableBoolean(false)
    override val totalPrice = ObservableField<String>()
    override val canPayWithPoints = ObservableBoolean(false)
    override val totalSaving = ObservableField<String>()
    override val description = ObservableField<String>()
    override val commitEvent = PublishSubject.create<IConcessionFooterViewModel>()

    /**
     * Fetched from the global injector at construction rather than passed through the constructor.
     */
    val analyticsService: IAnalyticsService = Injection.getInjector().getInstance(IAnalyticsService::class.java)
    /**
     * Starts true, so commit tracks an add until a label other than the add-to-order string is
     * set.
     */
    private var isAddMode = true

    init {
        // Errors from these streams are ignored
        totalSaving.toRx().subscribe({ updateDescription() }, { })
        canPayWithPoints.toRx().subscribe({ updateDescription() }, { })
        commitButtonLabel.toRx().subscribe({ title -> updateMode(title) }, { })
    }

    /**
     * Example: with points allowed and a saving of "Save $2", the result is the points string, a
     * newline, then "Save $2". With neither, description is set to an empty string.
     */
    private fun updateDescription() = description.set(buildString {
        if (canPayWithPoints.get()) {
            append(stringResources.getString(R.string.concession_details_pay_with_points_at_end))
        }
        if (!totalSaving.get().isNullOrBlank()) {
            if (isNotEmpty()) {
                append("\n")
            }
            append(totalSaving.get())
        }
    }
    )

    private fun updateMode(title: String?) {
        // Needs an exact string match, so a null label or any other text turns add mode off.
        isAddMode = title == stringResources.getString(R.string.concession_add_to_order)
    }

    override fun commit() {
        if (isAddMode) {
            trackConcessionAdd()
        }
        // Emitted in both modes, and subscribers receive this footer instance.
        commitEvent.onNext(this)
    }
}
