package nz.co.garlerex.android.movie.abc.dataprovider.data

import unnamed.AddToOrderModel

/**
 * A concession line of a server order, as the order APIs send and take it.
 */
typealias ConcessionItem = AddToOrderModel
