/*
 * Holds one member card string for a third-party member scheme.
 */
package nz.co.garlerex.android.framework.service.requests

data class SetTicketsThirdPartyMemberScheme(val memberCard: String)
