/*
 * Forwards SwipeRefreshLayout's refresh callback to one shared Listener. Only the source id fixed
 * at construction is passed, since a refresh carries no arguments.
 */
package nz.co.garlerex.android.movie.abc.generated.callback;

/** Routes a pull-to-refresh to its binding, tagged with the id of the expression that handles it. */
public final class OnRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final Listener mListener;
    final int mSourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        // Every refresh from this instance reports to the same listener and id.
        mListener._internalCallbackOnRefresh(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
