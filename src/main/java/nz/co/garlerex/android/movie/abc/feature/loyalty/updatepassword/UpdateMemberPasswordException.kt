/*
 * Exception for a failed member password update that carries a reason value and an optional
 * message.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword

class UpdateMemberPasswordException @JvmOverloads constructor(val reason: UpdateMemberPasswordExceptionReason,
                                    message: String = ""
) : Exception(message)
