/*
 * Failure carrying an UpdateMemberExceptionReason, with an optional message defaulting to empty.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember

class UpdateMemberException @JvmOverloads constructor(val reason: UpdateMemberExceptionReason, message: String = "") : kotlin.Exception(message)
