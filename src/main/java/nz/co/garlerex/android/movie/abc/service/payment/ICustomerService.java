/*
 * A caller reads the stored details, replaces them with a new Customer or clears them for the
 * current session.
 */
package nz.co.garlerex.android.movie.abc.service.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.models.Customer;

/**
 * The contact details of the customer making the current order.
 */
public interface ICustomerService {
    /**
     * The details already known for this session, or null when none were given yet.
     */
    @Nullable
    Customer getExistingDetails();

    void updateCustomerDetails(@NonNull Customer customer);

    void clearCurrentSessionCustomer();
}
