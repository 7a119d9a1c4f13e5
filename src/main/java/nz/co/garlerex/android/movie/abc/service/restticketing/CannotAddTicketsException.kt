/*
 * An exception that carries an ExtendedResultCode, which is Unknown when the thrower supplies
 * none.
 */
package nz.co.garlerex.android.movie.abc.service.restticketing

import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode

class CannotAddTicketsException(
        val extendedResultCode: ExtendedResultCode = ExtendedResultCode.Unknown
): Exception()
