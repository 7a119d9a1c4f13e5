package nz.co.garlerex.android.movie.abc

import nz.co.garlerex.android.movie.abc.models.CinemaOperator
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orTrue
import nz.co.garlerex.android.movie.mobileApi.models.CinemaOperatorEntity
import unnamed.bn2
import unnamed.gm3
import unnamed.go3
import unnamed.hm3
import unnamed.qm3
import unnamed.xm3

object Mapper {

    /**
     * The getter builds a new configured mapper on every access, so each read repeats the setup
     * and converter registration below.
     */
    val INSTANCE: hm3
        get() = createModelMapper()

    /**
     * Creates a modelmapper object
     */
    private fun createModelMapper(): hm3 =
        hm3().apply {
            a.m = true
            a.l = qm3.c
            a.f = qm3.c


            // converts cinema operator entities into CinemaOperator objects
            val cinemaOperatorConverter =
                gm3<List<CinemaOperatorEntity>, List<CinemaOperator>> { context ->
                    @Suppress("UNCHECKED_CAST")
                    ((context as xm3<*, *>).n as List<CinemaOperatorEntity>?)?.map {
                        // iterate over data filtering out any null object
                        it.id?.let { id ->
                            CinemaOperator(
                                id = id,
                                isDefault = it.isDefault.orFalse(),
                                hasDeliveryConcessions = it.hasDeliveryConcessions.orTrue(),
                                hasPickupConcessions = it.hasPickupConcessions.orTrue()
                            )
                        }
                    }?.filterNotNull()
                }


            // registers the converter for its declared source and destination types
            bn2.C(cinemaOperatorConverter, "converter")
            val converterClass = cinemaOperatorConverter.javaClass
            // Resolves the converter's declared source and destination types from its class
            // against the generic interface it implements.
            val typeArguments = go3.d(go3.g(converterClass, gm3::class.java), converterClass)
            bn2.C(typeArguments, "Must declare source type argument <S> and destination type argument <D> for converter")
            // Registers the converter under the two resolved types, so lists of that source type
            // map through it.
            a.a_4.a(null, typeArguments[0], typeArguments[1], null, null, cinemaOperatorConverter, b)
        }
}
