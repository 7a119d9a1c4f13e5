package nz.co.garlerex.android.movie.abc.statemachine

/**
 * The progress type of the state machine's promises; no step reports progress.
 */
class Progress
