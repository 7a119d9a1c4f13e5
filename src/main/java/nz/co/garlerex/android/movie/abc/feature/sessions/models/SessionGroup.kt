/*
 * Bundles session models together with a list of attribute models named as common to them.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models

import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel

data class SessionGroup(val commonAttributes: List<SessionAttributeModel>, val sessions: List<SessionModel>)
