/*
 * Maps each binding variable or bindable property name to an int id, the form data binding uses to
 * address them. The ids are compared by number, so each must stay unique and unchanged;
 * renumbering one makes a binding set or observe a different variable or property. The gaps in the
 * numbering belong to no name here, and a new name must not reuse a number already taken.
 */
package nz.co.garlerex.android.movie.abc;

/**
 * Ids of the data binding variables and bindable properties (normally generated). The numbers the
 * present binding classes and view models use are kept; the other names fill the free numbers.
 */
public class BR {
    /**
     * _all is 0 so that a change reported with this id tells observers every property changed, as
     * the data binding library treats it.
     */
    public static final int _all = 0;
    public static final int actionLabel = 1;
    public static final int amount = 2;
    public static final int areAvailabilitiesTheSame = 3;
    public static final int attributeItem = 4;
    public static final int availability = 5;
    public static final int barcode = 6;
    public static final int bookingItemViewModel = 8;
    public static final int controller = 10;
    public static final int day = 11;
    public static final int description = 12;
    public static final int dismissible = 13;
    public static final int emailError = 14;
    public static final int emptyContainer = 15;
    public static final int entryText = 16;
    public static final int film = 17;
    public static final int firstNameError = 18;
    public static final int formState = 20;
    public static final int format = 21;
    public static final int fullName = 22;
    public static final int hasNextBooking = 23;
    public static final int hasSelection = 24;
    public static final int icon = 25;
    public static final int itemViewController = 26;
    public static final int label = 27;
    public static final int lastNameError = 28;
    public static final int message = 29;
    public static final int model = 40;
    public static final int onTicketRemoveTap = 41;
    public static final int phoneError = 42;
    public static final int points = 43;
    public static final int rating = 47;
    public static final int rowModel = 48;
    public static final int session = 49;
    public static final int sessionListener = 53;
    public static final int showConcessions = 54;
    public static final int showDeals = 55;
    public static final int showForYouConcessions = 56;
    public static final int text = 57;
    public static final int title = 58;
    public static final int unavailableViewModel = 66;
    public static final int viewController = 67;
    public static final int viewData = 69;
    public static final int viewHolder = 70;
    public static final int viewModel = 71;
    public static final int visible = 72;
}
