package nz.co.garlerex.android.movie.abc.feature.foryouconcessions

import io.reactivex.Single

interface ForYouConcessionsRepository {

    /**
     * The member's suggested items at one cinema, limited to those collected at the counter or to
     * those brought to the seat when asked.
     */
    fun getForYouConcessions(cinemaId: String, pickUpOnly: Boolean, deliveryOnly: Boolean, cinemaOperatorCode: String?): Single<List<ForYouConcessionModel>>
}
