package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import unnamed.CustomerRatingType

/**
 * The kinds of rating customers can give, from the launch data.
 */
@Singleton
class CustomerRatingTypeData : DataHolder<List<CustomerRatingType>>()
