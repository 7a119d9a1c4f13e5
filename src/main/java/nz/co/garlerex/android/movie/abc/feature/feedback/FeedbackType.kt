/*
 * Tags a feedback as being about the whole app or one cinema.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

/** What the feedback is about: the app in general or one cinema. */
enum class FeedbackType {
    GENERAL,
    CINEMA
}
