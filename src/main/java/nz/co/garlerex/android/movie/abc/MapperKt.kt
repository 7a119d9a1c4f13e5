@file:JvmName("MapperKt")

package nz.co.garlerex.android.movie.abc

import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema
import org.modelmapper.ConfigurationException
import unnamed.bn2
import unnamed.ho3
import unnamed.um3
import unnamed.xm3
import kotlin.math.abs

fun MobileCinema.maptoDomain(): Cinema {
    // Each call gets a freshly configured mapper from the getter.
    val modelMapper = Mapper.INSTANCE
    bn2.C(this, "source")
    bn2.C(Cinema::class.java, "destinationType")
    val engine = modelMapper.b
    val sourceType = ho3.a(javaClass)
    bn2.C(Cinema::class.java, "type")
    val destinationType = ho3.b(Cinema::class.java)
    val context = xm3<MobileCinema, Cinema>(this, sourceType, null, destinationType, Cinema::class.java, null, engine)
    var mapped: Any? = null
    try {
        mapped = engine.f(context)
    } catch (e: ConfigurationException) {
        throw e
    } catch (e: um3) {
        throw context.d.l()
    } catch (e: Throwable) {
        context.d.d(sourceType, Cinema::class.java, e)
    }
    context.d.k()
    val mappedCinema = mapped as Cinema
    return mappedCinema.handleLatLong()
}

/**
 * Mutates this cinema in place and returns it.
 */
private fun Cinema.handleLatLong(): Cinema {
    // Double.MIN_VALUE is the smallest positive double, so this holds only for 0.0 or -0.0. A zero
    // coordinate becomes null, the same as no value.
    if (latitude?.let { abs(it - 0.0) < Double.MIN_VALUE } == true) {
        latitude = null
    }

    if (longitude?.let { abs(it - 0.0) < Double.MIN_VALUE } == true) {
        longitude = null
    }

    return this
}
