package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Configuration for the showing on-screen notifications, typically messages to users.
 * @property show to display on screen notifications.
 * @property style to define the notification display style.
 * @property displayInline if true, the notifications appear on the same line as the maps controls.
 */
data class SeatPickerNotificationConfig(
    val show: Boolean = false,
    val style: SeatPickerNotificationConfigStyle? = null,
    val displayInline: Boolean = false
)
