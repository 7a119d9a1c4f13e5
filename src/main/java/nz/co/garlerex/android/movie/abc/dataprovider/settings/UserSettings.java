/*
 * Defines the user settings contract: a list of favourite cinema tape numbers with whole-list
 * replacement and single add or remove, a run count, an upgrade-cancel time, and customer contact
 * details that are set, cleared or fetched as an RxJava Maybe.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;

import io.reactivex.Maybe;

public interface UserSettings {

    List<String> getFavouriteCinemas();

    void setFavouriteCinemas(List<String> cinemaTapeNumbers);

    void addFavorite(String cinemaTapeNumber);

    void removeFavorite(String cinemaTapeNumber);

    int getRunCount();

    Date getCancelUpgradeTime();

    /**
     * Every field starts as an empty string, so a detail built with the no-argument constructor
     * reports isEmpty() as true.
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

        public CustomerDetail() {
        }

        public CustomerDetail(@NonNull String firstName, @NonNull String lastName, @NonNull String email, @NonNull String phone) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.phone = phone;
        }

        /**
         * True only when all four fields equal the empty string; one space in any field makes it
         * false.
         */
        public boolean isEmpty() {
            return firstName.equals("")
                    && lastName.equals("")
                    && email.equals("")
                    && phone.equals("");
        }
    }

    void setCustomerDetail(@NonNull CustomerDetail customerDetail);

    /**
     * A Maybe can complete without emitting any detail.
     */
    Maybe<CustomerDetail> getCustomerDetail();

    void clearCustomerDetail();
}
