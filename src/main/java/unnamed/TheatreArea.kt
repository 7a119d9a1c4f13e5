package unnamed

/**
 * One area of a theatre's seat layout; position and size are in layout units.
 */
class TheatreArea(
    val Number: Int,
    val AreaCategoryCode: String,
    val Description: String?,
    val IsAllocatedSeating: Boolean,
    val ColumnCount: Int,
    val RowCount: Int,
    val Left: Double,
    val Top: Double,
    val Width: Double,
    val Height: Double,
    val Rows: List<TheatreRow>
)
