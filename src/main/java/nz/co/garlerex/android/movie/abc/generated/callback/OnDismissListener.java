/*
 * Forwards a dialog's dismiss callback to one shared Listener. It passes the source id fixed at
 * construction, so a single listener can tell which dismiss handler fired.
 */
package nz.co.garlerex.android.movie.abc.generated.callback;

/** Routes a dialog dismissal to its binding, tagged with the id of the expression that handles it. */
public final class OnDismissListener implements android.content.DialogInterface.OnDismissListener {
    final Listener mListener;
    final int mSourceId;

    public OnDismissListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onDismiss(android.content.DialogInterface callbackArg_0) {
        // The dismissed dialog is forwarded unchanged.
        mListener._internalCallbackOnDismiss(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnDismiss(int sourceId, android.content.DialogInterface callbackArg_0);
    }
}
