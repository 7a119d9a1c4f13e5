/*
 * Holds a cinema's details and its operators. Its lookups return the first operator that matches a
 * code or is marked default, or null when none does.
 */
package nz.co.garlerex.android.movie.abc.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A cinema site. Built from the app launch data's MobileCinema by ModelMapper (see Mapper), which
 * copies fields of the same name.
 */
public class Cinema {
    public String id;
    public String name;
    public String loyaltyCode;
    public String regionCode;
    public String city;
    public String address1;
    public String address2;
    public String addressesSingleLine;
    public String description;
    public String parkingInfo;
    public String phoneNumber;
    public String currencyCode;
    public Double latitude;
    public Double longitude;
    public boolean hasConcessions;
    public List<CinemaOperator> cinemaOperators = new ArrayList<>();

    public String getId() {
        return id;
    }

    /**
     * The operator with the given code, or null.
     */
    public CinemaOperator getCinemaOperatorById(String operatorId) {
        // A null operator list is treated like an empty one.
        if (cinemaOperators != null) {
            for (CinemaOperator operator : cinemaOperators) {
                // The match is exact and case-sensitive, and the first operator with that id wins.
                if (operator.getId().equals(operatorId)) {
                    return operator;
                }
            }
        }
        return null;
    }

    /**
     * The operator marked as default, or null.
     */
    public CinemaOperator getDefaultCinemaOperator() {
        if (cinemaOperators != null) {
            for (CinemaOperator operator : cinemaOperators) {
                // If several operators are marked default, the first in list order is returned.
                if (operator.isDefault()) {
                    return operator;
                }
            }
        }
        return null;
    }
}
