package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;

import unnamed.ce3;
import unnamed.ne2;

public interface UserSettings {

    List<String> getFavouriteCinemas();

    /**
     * Replaces the whole list of favourites, identified by cinema tape numbers.
     */
    void setFavouriteCinemas(List<String> cinemaTapeNumbers);

    void addFavorite(String cinemaTapeNumber);

    void removeFavorite(String cinemaTapeNumber);

    int getRunCount();

    Date getCancelUpgradeTime();

    /**
     * Fields start as empty strings, not null, so isEmpty and callers can compare without null
     * checks.
     */
    class CustomerDetail {
        @NonNull
        public String firstName = "";
        @NonNull
        public String lastName = "";
        @NonNull
        public String email = "";
        @NonNull
        public String phone = "";

        /**
         * True only when all four fields are the empty string; any non-empty field counts as data.
         */
        public boolean isEmpty() {
            return firstName.equals("")
                    && lastName.equals("")
                    && email.equals("")
                    && phone.equals("");
        }
    }

    void setCustomerDetail(@NonNull ce3 customerDetail);

    ne2<ce3> getCustomerDetail();

    /**
     * Removes the stored customer detail set through setCustomerDetail.
     */
    void clearCustomerDetail();
}
