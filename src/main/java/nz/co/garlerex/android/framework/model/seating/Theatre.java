/*
 * Holds a screen's seat layout as public fields: the area and area category lists plus five plain
 * numbers for the layout's bounds and the screen's position and width.
 */
package nz.co.garlerex.android.framework.model.seating;

import java.util.ArrayList;
import java.util.List;

import unnamed.AreaCategory;
import unnamed.TheatreArea;

/**
 * The seat layout of a session's screen: its seating areas, the ticket area categories, and the
 * bounds of the screen and of the seats, in the layout's own units.
 */
public class Theatre {
    /**
     * Both lists start empty, so a new Theatre has no areas rather than null ones.
     */
    public List<TheatreArea> Areas = new ArrayList<>();
    public List<AreaCategory> AreaCategories = new ArrayList<>();
    public double BoundaryLeft;
    public double BoundaryRight;
    public double BoundaryTop;
    public double ScreenStart;
    public double ScreenWidth;
}
