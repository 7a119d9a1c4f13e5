package nz.co.garlerex.android.movie.abc

import nz.co.garlerex.android.movie.abc.models.CinemaOperator
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orTrue
import nz.co.garlerex.android.movie.mobileApi.models.CinemaOperatorEntity
import org.modelmapper.Converter
import org.modelmapper.ModelMapper
import org.modelmapper.spi.MappingContext
import org.modelmapper.config.Configuration

object Mapper {

    /**
     * The getter builds a new configured mapper on every access, so each read repeats the setup
     * and converter registration below.
     */
    val modelMapper: ModelMapper
        get() = createModelMapper()

    /**
     * Creates a modelmapper object
     */
    private fun createModelMapper(): ModelMapper =
        ModelMapper().apply {
            configuration
                .setFieldMatchingEnabled(true)
                .setFieldAccessLevel(Configuration.AccessLevel.PRIVATE)
                .setMethodAccessLevel(Configuration.AccessLevel.PRIVATE)

            // converts cinema operator entities into CinemaOperator objects, registered for its
            // declared source and destination types so lists of that source type map through it
            // (an object, not a lambda, so that ModelMapper can read the type arguments)
            addConverter(object : Converter<List<CinemaOperatorEntity>, List<CinemaOperator>> {
                override fun convert(context: MappingContext<List<CinemaOperatorEntity>, List<CinemaOperator>>): List<CinemaOperator>? =
                    context.source?.mapNotNull {
                        // iterate over data filtering out any null object
                        it.id?.let { id ->
                            CinemaOperator(
                                id = id,
                                isDefault = it.isDefault.orFalse(),
                                hasDeliveryConcessions = it.hasDeliveryConcessions.orTrue(),
                                hasPickupConcessions = it.hasPickupConcessions.orTrue()
                            )
                        }
                    }
            })
        }
}
