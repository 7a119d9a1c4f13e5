/*
 * Pairs a deal definition id with its description text as immutable values.
 */
package nz.co.garlerex.android.movie.abc.models

data class DealIdentifier(val dealDefinitionId: String,
                          val dealDescription: String)
