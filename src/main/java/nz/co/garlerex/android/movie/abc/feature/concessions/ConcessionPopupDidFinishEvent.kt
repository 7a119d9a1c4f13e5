/*
 * A mutable event whose two fields are set together by previous(). It returns the same instance,
 * so the event can be filled and posted in one expression.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

/**
 * Posted on the bus when the concession popup has put its selection into the order. It carries
 * the selections as they were before, so the change can be undone.
 */
class ConcessionPopupDidFinishEvent {
    var previous: SelectedConcessions? = null
        private set
    var isShowSnackbar: Boolean = false
        private set

    fun previous(selections: SelectedConcessions, showSnackbar: Boolean): ConcessionPopupDidFinishEvent {
        previous = selections
        isShowSnackbar = showSnackbar
        return this
    }
}
