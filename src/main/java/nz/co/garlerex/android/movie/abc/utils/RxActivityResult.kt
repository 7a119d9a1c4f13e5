package nz.co.garlerex.android.movie.abc.utils

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.subjects.SingleSubject
import java.lang.ref.WeakReference
import java.util.HashMap
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import timber.log.Timber

object RxActivityResult {
	/**
	 * Pending activity results, keyed by request code.
	 */
	private val queue: SparseArray<SingleSubject<ActivityResultState>> = SparseArray()

	/**
	 * Request code used when callers pass none, so such requests replace each other.
	 */
	const val NO_REQUEST_CODE = 598

	/**
	 * Weak references keep stored observers from holding them in memory.
	 */
	private val observers: MutableMap<Int, WeakReference<SingleObserver<ActivityResultState>>> = HashMap()

	/**
	 * Removes the pending result for the given request code, failing it first if it still has observers.
	 *
	 * @param subject subject to stop
	 * @param requestCode the requestCode associated
	 */
	private fun <T> clean(subject: SingleSubject<T>, requestCode: Int) {
		if (subject.hasObservers()) {
			// Fails the waiting subscriber so it doesn't wait forever for a result that will never
			// arrive.
			queue.get(requestCode).onError(InterruptedException())
		}
		queue.remove(requestCode)
	}

	/**
	 * Called by the activity when it's result is called.
	 *
	 * @param requestCode code of the request
	 * @param resultCode result of the request
	 * @param data data of the request
	 */
	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Results for unregistered request codes are ignored.
		queue.get(requestCode)?.onSuccess(ActivityResultState(requestCode, resultCode, data))
	}

	/**
	 * Registers the activity command for a result
	 *
	 * @param action the activity command to run with the request code
	 */
	fun register(action: (Int) -> Unit, requestCode: Int = NO_REQUEST_CODE): Single<ActivityResultState> {
		// Only one pending request per code; the older one fails with InterruptedException.
		if (queue.indexOfKey(requestCode) >= 0) { // Kill any already pending activity result request with the same request code.
			Timber.d("There is already one pending activity result with request code: %d", requestCode)
			clean(queue[requestCode], requestCode)
		}
		val subject = SingleSubject.create<ActivityResultState>()
		queue.append(requestCode, subject)
		// The action runs on subscribe, so nothing starts until someone subscribes, and the entry
		// is removed once the Single ends or is disposed.
		return subject
				.doOnSubscribe { action(requestCode) }
				.doFinally { clean(subject, requestCode) }
	}

	/**
	 * Starts a given [activity] with the given [intent] and returns the result
	 */
	fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int = NO_REQUEST_CODE): Single<ActivityResultState> {
		return register({ rc -> activity.startActivityForResult(intent, rc) }, requestCode)
	}

	/**
	 * Opens the barcode scanner and returns its result, failing if the scanner can't be opened.
	 */
	fun startBarcodeScanner(activity: Activity): Single<ActivityResultState> {
		// Fixed request code for scans, so a new scan replaces any pending one.
		val requestCode = 0xC0DE
		if (queue.indexOfKey(requestCode) >= 0) { // Kill any already pending activity result request with the same request code.
			Timber.d("There is already one pending activity result with request code: %d", requestCode)
			clean(queue[requestCode], requestCode)
		}
		val subject = SingleSubject.create<ActivityResultState>()
		return subject.doOnSubscribe {
			val result = IntentIntegrator(activity).initiateScan()
			// A non-null result means the scanner couldn't be opened, so the Single fails instead
			// of waiting.
			if (result != null) {
				subject.onError(OpenBarcodeScanException())
			} else {
				Injection.getInjector().getInstance(Foreground::class.java).goingToExternalApp(true)
				// Registered only after a successful launch, so onActivityResult can complete it
				// only when the scanner actually opened.
				queue.append(requestCode, subject)
			}
		}
				.doFinally { clean(subject, requestCode) }
	}
}
