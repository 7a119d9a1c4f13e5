package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar

/**
 * How the activity's collapsing toolbar behaves for the page on show.
 */
enum class ToolbarScrollMode {
    /** No collapsing toolbar: the page brings its own toolbar. */
    None,

    /** The app bar's plain toolbar, without picture, for a page that has no toolbar of its own. */
    Fixed,

    /** A picture toolbar that opens expanded and collapses as the page scrolls. */
    Collapsing_Show_Expanded
}
