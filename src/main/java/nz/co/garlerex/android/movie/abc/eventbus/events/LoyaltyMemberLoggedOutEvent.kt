/*
 * A marker event with no fields; its type alone is the message.
 */
package nz.co.garlerex.android.movie.abc.eventbus.events

class LoyaltyMemberLoggedOutEvent
