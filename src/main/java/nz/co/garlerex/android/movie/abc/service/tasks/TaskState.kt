package nz.co.garlerex.android.movie.abc.service.tasks

/**
 * State of one network task, posted on the bus: which task (tag), how far it got and when it
 * started (epoch millis).
 */
data class TaskState(val tag: String, val state: TaskSuccessState, val startTime: Long)
