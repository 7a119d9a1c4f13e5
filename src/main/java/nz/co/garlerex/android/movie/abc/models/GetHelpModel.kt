/*
 * Pairs a chosen help topic with a user comment that may be null.
 */
package nz.co.garlerex.android.movie.abc.models

class GetHelpModel(val helpTopic: HelpTopic, val userComment: String?)
