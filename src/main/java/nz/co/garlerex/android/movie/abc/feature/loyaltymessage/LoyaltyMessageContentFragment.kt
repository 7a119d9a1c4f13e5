/*
 * Fragment that shows the member's messages in a list, with an empty view when there are none.
 * onCreateView sets up the toolbar and list, registers the fragment with the controller,
 * initialises the controller and fills the list. onDestroyView unregisters the fragment and
 * disposes the controller. refreshMessageList reads from LoyaltyService every time it runs,
 * choosing the logged-in member's messages or the anonymous member's. It is public, so whatever
 * holds this fragment can ask for a redraw.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage

import androidx.core.view.ViewCompat
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import unnamed.LoyaltyMessage

/**
 * The member's loyalty messages (unread ones in bold); tapping one opens its answer page.
 */
class LoyaltyMessageContentFragment : VistaContentFragment() {

    /**
     * Looked up lazily from the injector on first use, which happens in onCreateView.
     */
    private val controller: LoyaltyMessageController by lazy {
        Injection.getInjector().getInstance(LoyaltyMessageController::class.java)
    }
    private val loyaltyService: LoyaltyService by lazy { Injection.getInjector().getInstance(LoyaltyService::class.java) }
    private val adapter = MessageAdapter()
    /**
     * Set in onCreateView, so refreshMessageList checks that it is initialised before using it.
     */
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_loyalty_messages, container, false)
        ViewCompat.requireViewById<Toolbar>(view, R.id.toolbar).also {
            setupActionBar(requireActivity() as AppCompatActivity, it)
            it.setTitle(R.string.loyalty_details_notifications)
        }
        emptyView = ViewCompat.requireViewById(view, R.id.loyalty_messages_empty)
        ViewCompat.requireViewById<RecyclerView>(view, R.id.list).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Registration comes before init, and in onDestroyView unregistering comes before dispose,
        // mirroring this order.
        controller.setLoyaltyMessageContentFragment(this)
        controller.init()
        refreshMessageList()
        return view
    }

    override fun onDestroyView() {
        controller.clearLoyaltyMessageContentFragment()
        controller.dispose()
        super.onDestroyView()
    }

    fun refreshMessageList() {
        // the stored messages, which the service marks read as one is opened (as the hub's unread count reads them)
        val messages = (if (loyaltyService.isMemberLoggedIn()) loyaltyService.getLoyaltyMemberMessages() else loyaltyService.getAnonymousMemberMessages())?.toList().orEmpty()
        adapter.messages = messages
        // Guards against a call made before onCreateView sets the view; the adapter still receives
        // the messages.
        if (::emptyView.isInitialized) emptyView.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var messages: List<LoyaltyMessage> = emptyList()
            set(value) {
                field = value
                // Every assignment redraws all rows.
                notifyDataSetChanged()
            }

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_loyalty_message, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            holder.itemView.findViewById<TextView>(R.id.loyalty_message_text)?.apply {
                text = message.MessageText
                // A message with no read date counts as unread and is drawn in bold.
                setTypeface(null, if (message.MessageReadDate == null) Typeface.BOLD else Typeface.NORMAL)
            }
            // The activity is looked up when the tap happens; a detached fragment ignores the tap.
            holder.itemView.setOnClickListener { activity?.let { controller.showResponseChooser(message, it) } }
        }
    }
}
