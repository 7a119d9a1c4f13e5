/*
 * Row holder for a ticket list that shows an accessibility instruction and icon and opens a web
 * page when tapped. On construction it injects its dependencies, fills an InfoRowViewModel's title
 * and icon, subscribes to its tap events and binds it to the inflated layout. A tap shows the
 * wheelchair-accessible info URL from UiFlowSettings in a web view.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.SelectionInfoRowBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.DrawableResources
import nz.co.garlerex.android.movie.abc.feature.application.NavigationControllerImpl
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.selection.IInfoRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.InfoRowViewModel

import io.reactivex.functions.Consumer

class AccessibilityInfoViewHolder private constructor(val binding: SelectionInfoRowBinding) : RecyclerView.ViewHolder(binding.root) {

    @Inject lateinit var drawableResources: DrawableResources
    @Inject lateinit var navigationController: NavigationControllerImpl
    @Inject lateinit var stringResources: StringResources
    @Inject lateinit var uiFlowSettings: UiFlowSettings

    private val viewModel = InfoRowViewModel()

    init {
        // Must run before the lines below, which read the injected lateinit fields.
        Injection.getInjector().injectMembers(this)

        viewModel.title.set(stringResources.getString(R.string.ticket_selection_accessibility_instruction))
        viewModel.icon.set(drawableResources.getDrawable(R.drawable.ic_accessible_black))

        // Taps go to didTapInfo, and the row passed to the consumer is ignored.
        viewModel.tapEvent.subscribe(Consumer<IInfoRowViewModel> { didTapInfo() })

        binding.viewModel = viewModel
        // Runs the binding at once, so the row has its text and icon before its first layout.
        binding.executePendingBindings()
    }

    fun didTapInfo() {
        // If the URL is null or empty, the tap does nothing.
        uiFlowSettings.wheelchairAccessibleInfoUrl?.let {
            if (it.isNotEmpty()) {
                navigationController.showWebView(it, true)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): AccessibilityInfoViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            val binding = SelectionInfoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AccessibilityInfoViewHolder(binding)
        }
    }
}
