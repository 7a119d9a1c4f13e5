package nz.co.garlerex.android.movie.abc.feature.payments.qantas.services

import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasAuthResult

import unnamed.ze2

/**
 * Starts the Qantas Points sign-in; the result carries the Qantas user id and access token.
 */
interface QantasPointsAuthService {
    fun beginQantasAuthorisationFlow(): ze2<QantasAuthResult>
}
