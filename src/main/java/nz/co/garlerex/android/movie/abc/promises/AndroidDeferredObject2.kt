package nz.co.garlerex.android.movie.abc.promises

import org.jdeferred.android.AndroidDeferredObject

/**
 * A deferred object whose callbacks honour their Android execution scope: an AndroidDoneCallback
 * asking for the background scope runs where the deferred is settled, any other callback runs on
 * the main thread.
 */
class AndroidDeferredObject2<D, F, P> : AndroidDeferredObject<D, F, P>()
