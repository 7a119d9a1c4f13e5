/*
 * store writes the detail through JsonSerializerUtils, load reads it back through JsonUtils, and
 * clear drops the key so the next load is empty.
 */
package unnamed

import android.content.SharedPreferences

import com.google.inject.Inject

import io.reactivex.Maybe

import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings.CustomerDetail

/**
 * Stores the customer detail as JSON under one preferences key.
 */
class CustomerDetailsStorageImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : CustomerDetailsStorage {

    /**
     * Runs on subscribe, not on call; a missing key makes the callable return null, which
     * Maybe.fromCallable turns into an empty completion.
     */
    override fun load(): Maybe<CustomerDetail> = Maybe.fromCallable {
        sharedPreferences.getString(CUSTOMER_DETAIL_KEY, null)?.let { JsonUtils.fromJson(it, CustomerDetail::class.java) }
    }

    override fun store(customerDetail: CustomerDetail) {
        sharedPreferences.edit().putString(CUSTOMER_DETAIL_KEY, JsonSerializerUtils.toJson(customerDetail)).apply()
    }

    override fun clear() {
        sharedPreferences.edit().remove(CUSTOMER_DETAIL_KEY).apply()
    }

    private companion object {
        const val CUSTOMER_DETAIL_KEY = "customer_detail"
    }
}
