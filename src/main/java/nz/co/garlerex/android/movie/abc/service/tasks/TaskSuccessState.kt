/*
 * Lists the stages and failure kinds of a task, and maps a Volley error to a failure kind from its
 * response.
 */
package nz.co.garlerex.android.movie.abc.service.tasks

import com.android.volley.NetworkResponse
import com.android.volley.VolleyError

enum class TaskSuccessState {
    Started,
    Running,
    Finished,
    FailedServerError,
    FailedNetworkError,
    FailedBadData;

    companion object {
        fun from(error: VolleyError): TaskSuccessState {
            if (error.networkResponse == null) {
                return FailedNetworkError
            }

            val statusCode = error.networkResponse.statusCode
            // No response means a network failure; a status below 500, e.g. 404, gives
            // FailedBadData, and 500 or above gives FailedServerError.
            return if (statusCode < 500) FailedBadData else FailedServerError
        }
    }
}
