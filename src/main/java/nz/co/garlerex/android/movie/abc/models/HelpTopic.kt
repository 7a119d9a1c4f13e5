/*
 * Help topics, each carrying the alert code text that a help request sends.
 */
package nz.co.garlerex.android.movie.abc.models

/**
 * What a customer asks for help with during a session; alertCode is the code the help request
 * carries to the cinema. UNAVAILABLE means no topic is chosen.
 */
enum class HelpTopic(private val alertCode: String) {
    FOOD_PROBLEM("FoodProblem"),
    SEAT_PROBLEM("SeatProblem"),
    EXTRA_ICE("ExtraIce"),
    EXTRA_CONDIMENTS("ExtraCondiments"),
    OTHER("Other"),
    UNAVAILABLE("Unavailable");

    /**
     * Returns the code text; for example, EXTRA_ICE gives "ExtraIce".
     */
    fun ConvertString(): String = alertCode
}
