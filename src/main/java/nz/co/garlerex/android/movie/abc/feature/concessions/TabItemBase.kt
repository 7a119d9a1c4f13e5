/*
 * Generic base for a titled tab holding a list of items; the title starts null and the items list
 * starts empty.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

abstract class TabItemBase<T>{
    var title: String? = null
    var items: List<T> = ArrayList()
}
