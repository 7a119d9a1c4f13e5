/*
 * Row for an in-app message. Each holder gets its own message view model from the injector, wires
 * it into the layout binding, and forwards that view model's dismiss events to the listener given
 * at creation. When RecyclerView recycles the row, bind points the same view model at another
 * message.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.LayoutInAppMessageBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel
import nz.co.garlerex.android.movie.abc.models.InAppMessage


class InAppMessageViewHolder private constructor(
    view: View,
    private val listener: Listener
) : RecyclerView.ViewHolder(view) {

    interface Listener {
        fun onMessageDismissed(message: InAppMessage)
    }

    private val binding = LayoutInAppMessageBinding.bind(view)

    /**
     * Declared after binding so the binding is already set when apply assigns the view model to
     * it.
     */
    private val viewModel =
        Injection.getInjector().getInstance(IInAppMessageViewModel::class.java).apply {
            binding.viewModel = this

            dismissEvent.subscribe {
                listener.onMessageDismissed(it)
            }
        }

    fun bind(message: InAppMessage) {
        viewModel.bind(message)
        // Applies the new message to the views now rather than on the next frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener): InAppMessageViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_in_app_message, parent, false)
            return InAppMessageViewHolder(view, listener)
        }
    }
}
