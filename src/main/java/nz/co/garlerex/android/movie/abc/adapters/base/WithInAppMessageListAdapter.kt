package nz.co.garlerex.android.movie.abc.adapters.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.adapters.viewholders.InAppMessageViewHolder
import nz.co.garlerex.android.movie.abc.models.InAppMessage

/**
 * Abstract list adapter implementation that provides simple way to add any number of [InAppMessage]s to already defined [linear list][RecyclerView.Adapter].
 *
 * @property messageConfigurations map of [MessageConfiguration]s keyed by the adapter position at which each message is shown.
 */
abstract class WithInAppMessageListAdapter<T : Any, VH : RecyclerView.ViewHolder> : FilterableListAdapter<T, RecyclerView.ViewHolder>(), InAppMessageViewHolder.Listener {

    var dismissMessageListener: OnMessageDismissedListener? = null
    /**
     * Keys are adapter positions counting messages; iteration keeps insertion order, which follows
     * ascending preferred position.
     */
    private val messageConfigurations = linkedMapOf<Int, MessageConfiguration>()

    /**
     * Creates a view holder based on [type] of the view item. Method can use [parent] to obtain the [Context]
     *
     * @param parent [ViewGroup] parental view group that will be used to inflate the view
     * @param type [Int] type of the view item to be created
     *
     * @return [RecyclerView.ViewHolder] instance for the view item
     */
    abstract fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder

    /**
     * Used to bind [VH] instance to data model associated with that item
     *
     * @param viewHolder [VH] instance of data-binding enabled view holder
     * @param position [Int] the position of the item to be bound.
     */
    abstract fun onBindItemViewHolder(viewHolder: VH, position: Int)

    /**
     * Provides the id of a regular (non-message) item, used by [getItemId].
     *
     * @param position [Int] the position of the item that should be used to identify the item id.
     *
     * @return [Long] id of the item
     */
    abstract fun getRealItemId(position: Int): Long

    /**
     * The item count may have changed, so message positions are rebuilt from the same
     * configurations before the base notifies.
     */
    override fun onListPreparationFinished() {
        val messages = messageConfigurations.values.toList()
        buildMessagesMap(messages)
        super.onListPreparationFinished()
    }

    /**
     * Message rows are not items; the position is shifted down by the messages above it, e.g. with
     * a message at 2, position 5 reads item 4.
     */
    override fun getItem(position: Int): T {
        findMessageConfiguration(position)
            ?.let {
                throw IllegalArgumentException("Item at position $position is Message and should not be requested")
            }
            ?: return super.getItem(position - countMessagesBefore(position))
    }

    override fun getItemViewType(position: Int): Int {
        return findMessageConfiguration(position)
            ?.let { TYPE_MESSAGE }
            ?: super.getItemViewType(position)
    }

    /**
     * Message ids come from the message id string hash, so they stay stable across rebuilds but
     * may collide with real item ids.
     */
    final override fun getItemId(position: Int): Long {
        return findMessageConfiguration(position)
            ?.let { "message_${it.message.id}".hashCode().toLong() }
            ?: getRealItemId(position)
    }

    /**
     * Each message adds one row on top of the items.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + messageConfigurations.size
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MESSAGE -> InAppMessageViewHolder.create(
                parent,
                this
            )
            else -> onCreateItemViewHolder(parent, viewType)
        }
    }

    /**
     * A message holder with no configuration at this position is left unbound.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InAppMessageViewHolder) {
            messageConfigurations[position]?.let { messageConfiguration ->
                holder.bind(messageConfiguration.message)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            onBindItemViewHolder(holder as VH, position)
        }
    }

    override fun onMessageDismissed(message: InAppMessage) {
        dismissMessageListener?.onMessageDismissed(message)
    }

    /**
     * Replaces old map of messages with new and invalidates the adapter
     */
    fun setInAppMessages(messages: List<MessageConfiguration>) {
        buildMessagesMap(messages)
        notifyDataSetChanged()
    }

    /**
     * Messages whose preferred position is beyond the end are placed one after another at the
     * tail, e.g. with 3 items, preferences 1 and 10 go to 1 and 4.
     */
    private fun buildMessagesMap(configurations: Collection<MessageConfiguration>) {
        messageConfigurations.clear()
        // Taken from the base class so messages are not counted in the item total.
        val currentItemCount = super.getItemCount()
        var index = 0
        configurations
            .sortedBy { it.preferredPosition }
            .forEach { config ->
                messageConfigurations[if (config.preferredPosition < currentItemCount + index) config.preferredPosition else currentItemCount + index] = config
                index += 1
            }
    }

    private fun findMessageConfiguration(position: Int): MessageConfiguration? {
        return messageConfigurations[position]
    }

    /**
     * Finds the message placed closest before the given [position]
     */
    private fun findNearestMessage(position: Int): MessageConfiguration? {
        return messageConfigurations
            .keys
            .filter { it < position }
            .sorted()
            .lastOrNull()
            ?.let { messageConfigurations[it] }
    }

    private fun countMessagesBefore(position: Int): Int {
        return messageConfigurations
            .keys
            .filter { it < position }
            .count()
    }

    /**
     * Provides [InAppMessage] configuration with preferred position where message should appear
     *
     * @property message [InAppMessage] instance that identifies the message
     * @property preferredPosition [Int] preferred position where message should appear within default items
     */
    data class MessageConfiguration(
        val message: InAppMessage,
        val preferredPosition: Int
    )

    companion object {
        /**
         * A negative type that subclasses should not reuse for their own items.
         */
        private const val TYPE_MESSAGE = -112
    }

    /**
     * Simple callback to help to listen to dismissal of messages in adapter fully bound to [InAppMessageViewHolder]
     */
    interface OnMessageDismissedListener {
        fun onMessageDismissed(message: InAppMessage)
    }
}
