/*
 * Serves in-app messages from local storage or from the mobile API, filtered to the requested
 * types. list builds a deferred promise, reports Started, and when allowed resolves at once with
 * matching stored messages. Otherwise it fetches from the API, replaces the whole store with the
 * mapped result, reloads and filters it, then resolves. Network promises are registered with
 * PromiseManager under a key, so repeated calls for the same types share one fetch. markDismissed
 * updates storage and returns the full reloaded list.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.android.volley.VolleyError
import com.google.inject.Inject

import java.util.concurrent.Callable

import nz.co.garlerex.android.movie.abc.appservice.mappers.InAppMessageMapper
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UpgradeSettings
import nz.co.garlerex.android.movie.abc.db.messages.InAppMessageStorage
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.InAppMessageType
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.mobileApi.models.GetInAppMessagesRequest
import nz.co.garlerex.android.movie.mobileApi.models.InAppMessageEntity
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

import org.jdeferred.Promise
import org.jdeferred.android.AndroidDeferredObject
import org.jdeferred.android.AndroidDoneCallback
import org.jdeferred.android.AndroidExecutionScope
import io.reactivex.Single


class InAppMessageServiceImpl @Inject
constructor(private val mobileApi: MobileApi,
            private val storage: InAppMessageStorage,
            private val mapper: InAppMessageMapper,
            private val upgradeSettings: UpgradeSettings,
            private val promiseManager: PromiseManager) : InAppMessageService {

    override fun list(useCache: Boolean, vararg types: InAppMessageType): Promise<List<InAppMessage>, VolleyError, TaskSuccessState> {
        val getInAppMessagesRequest = GetInAppMessagesRequest(upgradeSettings.getCurrentVersion())
        // The key depends on the app version and the types, not on useCache, so a pending request
        // is shared only by calls asking for the same types.
        val promiseKey = "messages_" + getInAppMessagesRequest.toUrlQueryString() + "_" + types.joinToString(",")

        if (promiseManager.contains(promiseKey)) {
            // Returns the registered promise, which filters by the same types as this call.
            return promiseManager.get<List<InAppMessage>, VolleyError, TaskSuccessState>(promiseKey)
        }

        val deferredObject = AndroidDeferredObject<List<InAppMessage>, VolleyError, TaskSuccessState>()

        // Started is sent for every new promise, before the code chooses between the cache path
        // and the network path.
        deferredObject.notify(TaskSuccessState.Started)

        // return the storage cache for faster UI responsiveness
        if (useCache) {
            val cachedMessages = storage.load().filter { inAppMessage -> types.contains(inAppMessage.type) }

            // When no stored message matches the types, the code falls through to the network
            // fetch instead of resolving an empty list.
            if (cachedMessages.any()) {
                deferredObject.notify(TaskSuccessState.Finished)
                deferredObject.resolve(cachedMessages)
                // The cache path returns before promiseManager.add, so this promise is never
                // shared with later calls.
                return deferredObject.promise()
            }
        }

        mobileApi
                .getInAppMessages(getInAppMessagesRequest)
                .then(object : AndroidDoneCallback<List<InAppMessageEntity>> {
                    // onDone runs in the background scope, which keeps the storage writes below
                    // off the main thread.
                    override fun getExecutionScope(): AndroidExecutionScope {
                        return AndroidExecutionScope.BACKGROUND
                    }

                    override fun onDone(result: List<InAppMessageEntity>) {
                        deferredObject.notify(TaskSuccessState.Running)
                        val messages = mapper.mapList(result)

                        // Clearing before storing leaves the store holding only the latest server
                        // list, with all types and not just the requested ones.
                        storage.clear(true)
                        storage.store(messages)

                        // The result is read back from storage and filtered by the same types as
                        // the cache path.
                        val cachedMessages = storage.load().filter { inAppMessage -> types.contains(inAppMessage.type) }

                        deferredObject.notify(TaskSuccessState.Finished)
                        deferredObject.resolve(cachedMessages)
                    }
                })
                .fail { deferredObject.reject(it) }

        // Registered after the fetch has started, so a later call with the same key receives this
        // same promise.
        promiseManager.add(promiseKey, deferredObject.promise())

        return deferredObject.promise()
    }

    override fun markDismissed(message: InAppMessage): Single<List<InAppMessage>> {
        // Deferred, so nothing is written until the Single is subscribed. The list it returns
        // holds every stored message, with no filtering by type.
        return Single.defer(Callable {
            storage.markDismissed(message)
            Single.just(storage.load())
        })
    }
}
