/*
 * Turns each task state from the list's load-failure stream into user feedback. A null state and
 * the started, running and finished states show nothing. Each failure state shows a snackbar with
 * a retry action, and its message depends on the kind of failure.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components

import io.reactivex.functions.Consumer
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState

class DataLoadingFailedConsumer(
        val component: WizardCinemaListComponent): Consumer<TaskSuccessState> {

    override fun accept(state: TaskSuccessState?) {
        when (state) {
            null -> Unit
            TaskSuccessState.Started -> Unit
            TaskSuccessState.Running -> Unit
            TaskSuccessState.Finished -> Unit
            TaskSuccessState.FailedNetworkError ->
                component.snackbarPresenter.showSnackbar(
                        R.string.list_empty_check_connection,
                        R.string.label_retry,
                        RetryClickListener(this))
            // Server and bad-data failures share one message; only a network failure asks the user
            // to check the connection.
            TaskSuccessState.FailedServerError,
            TaskSuccessState.FailedBadData ->
                component.snackbarPresenter.showSnackbar(
                        R.string.list_empty_problem_contact_cinema,
                        R.string.label_retry,
                        RetryClickListener(this))
        }
    }
}
