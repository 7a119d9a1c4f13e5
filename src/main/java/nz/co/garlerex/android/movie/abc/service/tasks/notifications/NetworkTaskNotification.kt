package nz.co.garlerex.android.movie.abc.service.tasks.notifications

import nz.co.garlerex.android.movie.abc.service.tasks.TaskState

/**
 * Base of the task notifications: the bus also delivers each subclass to subscribers of this
 * type, which count the requests in flight.
 */
open class NetworkTaskNotification(val state: TaskState)
