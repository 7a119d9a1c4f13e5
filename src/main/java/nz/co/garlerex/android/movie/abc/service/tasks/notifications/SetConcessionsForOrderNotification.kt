/*
 * Its own type lets bus subscribers receive just this task's states.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.notifications

import nz.co.garlerex.android.movie.abc.service.tasks.TaskState

class SetConcessionsForOrderNotification(state: TaskState) : NetworkTaskNotification(state)
