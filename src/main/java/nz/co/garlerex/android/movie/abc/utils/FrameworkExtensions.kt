/*
 * Binds LiveData observers to a fragment's view lifecycle and hooks a bottom sheet dialog once it
 * is shown. Event observers pass content on only when getContentIfNotHandled returns a non-null
 * value, while plain observers pass every value, null included. The FrameworkExtensions object
 * repeats the two observe calls as plain functions that take the fragment as an argument.
 */
@file:JvmName("FrameworkExtensionsKt")

package nz.co.garlerex.android.movie.abc.utils

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import nz.co.garlerex.android.movie.abc.R

fun <T, L : LiveData<LiveDataEvent<out T?>>> Fragment.observeEventOnView(liveData: L, onEventUnhandledContent: (T) -> Unit) {
    // Observing with viewLifecycleOwner ties the observer to the fragment's view, so it is removed
    // when that view is destroyed; reading viewLifecycleOwner while the fragment has no view
    // throws.
    liveData.observe(viewLifecycleOwner, Observer { event ->
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    })
}

fun <T, L : LiveData<T?>> Fragment.observeOnView(liveData: L, body: (T?) -> Unit) {
    liveData.observe(viewLifecycleOwner, Observer { s ->
        body(s)
    })
}

fun BottomSheetDialogFragment.onBottomSheetShow(action: (View, BottomSheetBehavior<View>) -> Unit) {
    // While dialog is still null, no listener is registered and action never runs.
    dialog?.setOnShowListener { dialog ->
        val bottomSheetDialog = (dialog as? BottomSheetDialog) ?: return@setOnShowListener
        with(
            bottomSheetDialog
                .findViewById<View>(R.id.design_bottom_sheet)
                ?.let { it to BottomSheetBehavior.from(it) }
        ) {
            // Returns without calling action when the dialog has no design_bottom_sheet view.
            if (this == null) return@setOnShowListener
            action.invoke(first, second)
        }
    }
}

/**
 * The same calls in the form `FrameworkExtensions.observeOnView(fragment, ...)` that callers use,
 * for live data of a non-null type too.
 */
object FrameworkExtensions {
    fun <T> observeEventOnView(fragment: Fragment, liveData: LiveData<LiveDataEvent<T>>, onEventUnhandledContent: (T) -> Unit) =
        liveData.observe(fragment.viewLifecycleOwner, Observer { event -> event?.getContentIfNotHandled()?.let(onEventUnhandledContent) })

    fun <T> observeOnView(fragment: Fragment, liveData: LiveData<T>, body: (T) -> Unit) =
        liveData.observe(fragment.viewLifecycleOwner, Observer { body(it) })
}
