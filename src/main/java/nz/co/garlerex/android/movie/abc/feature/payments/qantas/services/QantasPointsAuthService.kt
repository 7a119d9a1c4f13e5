/*
 * Declares the contract for starting the Qantas sign-in flow and emitting its authenticated
 * result.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.services

import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasAuthResult

import io.reactivex.Single

interface QantasPointsAuthService {
    fun beginQantasAuthorisationFlow(): Single<QantasAuthResult>
}
