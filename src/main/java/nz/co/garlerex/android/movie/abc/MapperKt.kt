/*
 * Turns a MobileCinema into a Cinema using a ModelMapper that Mapper builds afresh on each access,
 * then sets latitude or longitude to null when it is exactly zero, changing and returning the
 * mapped object.
 */
@file:JvmName("MapperKt")

package nz.co.garlerex.android.movie.abc

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import kotlin.math.abs

fun MobileCinema.mapToDomain(): Cinema =
    Mapper.modelMapper.map(this, Cinema::class.java).handleLatLong()

private fun Cinema.handleLatLong(): Cinema {
    if (latitude?.let { abs(it - 0.0) < Double.MIN_VALUE } == true) {
        latitude = null
    }

    if (longitude?.let { abs(it - 0.0) < Double.MIN_VALUE } == true) {
        longitude = null
    }

    return this
}
