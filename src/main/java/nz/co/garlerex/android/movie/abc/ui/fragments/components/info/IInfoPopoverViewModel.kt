/*
 * Describes a popover's bindable state as observable flags and text, commands to dismiss it or run
 * its action, and Rx streams for visibility changes, a typed action result or a failure message.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.info

import io.reactivex.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField


interface IInfoPopoverViewModel<R> {
  val visible: ObservableBoolean
  val showButton: ObservableBoolean
  val activityInProgress: ObservableBoolean

  val message: ObservableField<String>
  val heroText: ObservableField<String>
  val title: ObservableField<String>
  val buttonText: ObservableField<String>

  fun dismiss()
  fun action()

  val visibilityChangedEvent: Observable<Boolean>
  val actionSucceedEvent: Observable<R>
  val actionFailedEvent: Observable<String>
}
