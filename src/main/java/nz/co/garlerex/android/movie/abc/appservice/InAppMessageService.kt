/*
 * Contract for fetching in-app messages of chosen types, with progress reported through a promise,
 * and for marking one message dismissed.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageType
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState

import org.jdeferred.Promise
import io.reactivex.Single


interface InAppMessageService {
    /**
     * Only messages whose type is among the given types are returned.
     */
    fun list(useCache: Boolean, vararg types: InAppMessageType): Promise<List<InAppMessage>, VolleyError, TaskSuccessState>

    fun markDismissed(message: InAppMessage): Single<List<InAppMessage>>
}
