/*
 * Declares each tracked event as a subclass of AnalyticsEvent that fixes the event name and builds
 * the parameter map from its constructor arguments. Almost every event carries the caller's
 * purchase flow under the FLOW key. Values stay typed here as Int, Boolean, Double or String, and
 * FirebaseAnalyticsService turns them into Bundle entries when sending. The two enums supply the
 * string values reported for payment type and concession flow type.
 */
package nz.co.garlerex.android.movie.abc.analytics

// The events the app sends; names and parameter keys are what the analytics reports group by.

class AdvertisementCarouselEvent : AnalyticsEvent("advertisement_carousel_loaded")

class BookingAddFoodAnalyticsEvent(flow: String) : AnalyticsEvent("booking_add_food", mapOf(FLOW to flow))

/**
 * The day and ticket counts are Ints, which are sent as longs. customerType is sent exactly as
 * given.
 */
class BookingCompleteAnalyticsEvent(flow: String, daysBeforeSession: Int, numberOfTickets: Int, numberOfGuests: Int, customerType: String) :
    AnalyticsEvent("booking_complete", mapOf(FLOW to flow, "days_before_session" to daysBeforeSession,
        "number_of_tickets" to numberOfTickets, "number_of_guests" to numberOfGuests, "customer_type" to customerType))

class CinemaSelectAnalyticsEvent(flow: String) : AnalyticsEvent("cinema_select", mapOf(FLOW to flow))

class ConcessionItemAddAnalyticsEvent(flow: String) : AnalyticsEvent("concession_item_add", mapOf(FLOW to flow))

/**
 * hasItems is a Boolean, so it reaches the backend as the string "true" or "false".
 */
class ConcessionContinueAnalyticsEvent(flow: String, hasItems: Boolean) :
    AnalyticsEvent("concession_continue", mapOf(FLOW to flow, "has_items" to hasItems))

/**
 * concessionFlowType is a plain string; AnalyticsConcessionFlowType.rawValue provides strings of
 * this kind.
 */
class ConcessionDeliveryChoiceAnalyticsEvent(flow: String, isDeliveryChosen: Boolean, concessionFlowType: String) :
    AnalyticsEvent("concession_delivery_choice", mapOf(FLOW to flow, "is_delivery" to isDeliveryChosen, "concession_flow_type" to concessionFlowType))

class ConcessionFlowTypeContinueAnalyticsEvent(flow: String, concessionFlowType: String) :
    AnalyticsEvent("concession_flow_type_continue", mapOf(FLOW to flow, "concession_flow_type" to concessionFlowType))

class ConcessionSearchAnalyticsEvent(flow: String) : AnalyticsEvent("concession_search", mapOf(FLOW to flow))

class ConcessionTabSwitchAnalyticsEvent(flow: String) : AnalyticsEvent("concession_tab_switch", mapOf(FLOW to flow))

/**
 * The argument is named flowType here but is stored under the same FLOW key.
 * ExpressPaymentType.rawValue supplies a matching paymentType string.
 */
class ExpressPaymentAnalyticsEvent(flowType: String, isTicketingFlow: Boolean, paymentType: String) :
    AnalyticsEvent("express_payment", mapOf(FLOW to flowType, "is_ticketing_flow" to isTicketingFlow, "payment_type" to paymentType))

/**
 * The index key is shared with session_select; the two are told apart only by the event name.
 */
class FilmSelectAnalyticsEvent(flow: String, filmSelectIndex: Int) :
    AnalyticsEvent("film_select", mapOf(FLOW to flow, "index" to filmSelectIndex))

class PlayFilmTrailerAnalyticsEvent(flowType: String, filmId: String, filmTitle: String) :
    AnalyticsEvent("play_film_trailer", mapOf(FLOW to flowType, "film_id" to filmId, "film_title" to filmTitle))

/**
 * The film title is sent as text next to the id, and isThumbUp goes under thumb_up.
 */
class RateFilmTrailerAnalyticsEvent(flowType: String, filmId: String, filmTitle: String, isThumbUp: Boolean) :
    AnalyticsEvent("rate_film_trailer", mapOf(FLOW to flowType, "film_id" to filmId, "film_title" to filmTitle, "thumb_up" to isThumbUp))

/**
 * Here the Boolean argument comes before the flow, the reverse of the other events.
 */
class ForYouConcessionAddedAnalyticsEvent(isConcessionSelected: Boolean, flow: String) :
    AnalyticsEvent("for_you_concession_added", mapOf(FLOW to flow, "is_selected" to isConcessionSelected))

class ForYouConcessionRemovedAnalyticsEvent(isConcessionSelected: Boolean, flow: String) :
    AnalyticsEvent("for_you_concession_removed", mapOf(FLOW to flow, "is_selected" to isConcessionSelected))

/**
 * The six smart-modifier events share one shape, flow plus product id. They differ only in name,
 * one per toggle and direction.
 */
class EditSmartModifierAddBackEvent(flowType: String, productId: String) :
    AnalyticsEvent("smart_modifier_add_back", mapOf(FLOW to flowType, "product_id" to productId))

class EditSmartModifierRemoveEvent(flowType: String, productId: String) :
    AnalyticsEvent("smart_modifier_remove", mapOf(FLOW to flowType, "product_id" to productId))

class EditSmartModifierExtraOnEvent(flowType: String, productId: String) :
    AnalyticsEvent("smart_modifier_extra_on", mapOf(FLOW to flowType, "product_id" to productId))

class EditSmartModifierExtraOffEvent(flowType: String, productId: String) :
    AnalyticsEvent("smart_modifier_extra_off", mapOf(FLOW to flowType, "product_id" to productId))

class EditSmartModifierOnSideOnEvent(flowType: String, productId: String) :
    AnalyticsEvent("smart_modifier_on_side_on", mapOf(FLOW to flowType, "product_id" to productId))

class EditSmartModifierOnSideOffEvent(flowType: String, productId: String) :
    AnalyticsEvent("smart_modifier_on_side_off", mapOf(FLOW to flowType, "product_id" to productId))

/**
 * The payment_type key is also used by express_payment.
 */
class PaymentContinueAnalyticsEvent(flow: String, paymentOptionType: String) :
    AnalyticsEvent("payment_continue", mapOf(FLOW to flow, "payment_type" to paymentOptionType))

/**
 * The product counts are sent as longs, and the points balance and cost as doubles.
 */
class PayWithPointsAnalyticsEvent(flow: String, productsEligible: Int, productsRedeemed: Int, productsPaidComplementary: Int,
                                  userPointsBalance: Double, pointsCost: Double) :
    AnalyticsEvent("pay_with_points", mapOf(FLOW to flow, "products_eligible" to productsEligible, "products_redeemed" to productsRedeemed,
        "products_paid_complementary" to productsPaidComplementary, "user_points_balance" to userPointsBalance, "points_cost" to pointsCost))

class SeatsContinueAnalyticsEvent(flow: String, hasItems: Boolean) :
    AnalyticsEvent("seats_continue", mapOf(FLOW to flow, "has_items" to hasItems))

class SessionSelectAnalyticsEvent(flow: String, sessionSelectIndex: Int) :
    AnalyticsEvent("session_select", mapOf(FLOW to flow, "index" to sessionSelectIndex))

class SummaryConcessionEditAnalyticsEvent(flow: String) : AnalyticsEvent("summary_concession_edit", mapOf(FLOW to flow))

class SummaryContinueAnalyticsEvent(flow: String, hasSelectedConcession: Boolean) :
    AnalyticsEvent("summary_continue", mapOf(FLOW to flow, "has_concession" to hasSelectedConcession))

/**
 * The seat-swap events carry no flow and no parameters.
 */
class SeatSwapContinueEvent : AnalyticsEvent("seat_swap_continue")

class OpenSeatSwapEvent : AnalyticsEvent("seat_swap_open")

class TeaserTicketSignInAnalyticsEvent(flow: String) : AnalyticsEvent("teaser_ticket_sign_in", mapOf(FLOW to flow))

class TicketsContinueAnalyticsEvent(flow: String) : AnalyticsEvent("tickets_continue", mapOf(FLOW to flow))

class TicketsSignInAnalyticsEvent(flow: String) : AnalyticsEvent("tickets_sign_in", mapOf(FLOW to flow))

/**
 * The movie id goes under film_id, the same key the trailer events use.
 */
class SelectWatchListItemEvent(flowType: String, movieId: String) :
    AnalyticsEvent("watch_list_item_select", mapOf(FLOW to flowType, "film_id" to movieId))

class OpenWatchListEvent(flow: String) : AnalyticsEvent("watch_list_open", mapOf(FLOW to flow))

/** Payment types of express (wallet) payments, as reported. */
enum class ExpressPaymentType(val rawValue: String) {
    // The raw value, including its space, is what gets reported, not the enum constant's name.
    GooglePay("google pay")
}

/** How the ordered food reaches the customer, as reported with the concession events. */
enum class AnalyticsConcessionFlowType(val rawValue: String) {
    /**
     * Each rawValue is the snake_case string reported for that way of getting the food.
     */
    DeliveryWithBooking("delivery_with_booking"),
    DeliveryWithoutBooking("delivery_without_booking"),
    Pickup("pickup")
}
