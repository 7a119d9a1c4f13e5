/*
 * Configures the app's single Guice injector: configure() links each key to a class or instance,
 * and the @Provides methods build four platform and library objects. Scope is put on the
 * implementation class, then each interface is linked to that class, so every key routed to one
 * class, and a direct request for the class, share one object per injector. A key linked here
 * without a scope takes whatever scope its class declares, and otherwise gets a new object per
 * injection. Injection builds the injector from this module, and in Guice's default stage each
 * singleton is made at its first request.
 */
package nz.co.garlerex.android.movie.abc.dependencyinjection

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.android.volley.RequestQueue
import com.google.inject.AbstractModule
import com.google.inject.Provides
import com.google.inject.Singleton
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.squareup.picasso.Picasso
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.analytics.FirebaseAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.optin.AnalyticsOptInService
import nz.co.garlerex.android.movie.abc.analytics.optin.impl.VistaAnalyticsTrackingOptInHelperImpl
import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesService
import nz.co.garlerex.android.movie.abc.appservice.AdvanceSalesServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.BookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.BookingManipulationService
import nz.co.garlerex.android.movie.abc.appservice.BusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.CinemaFilteringService
import nz.co.garlerex.android.movie.abc.appservice.CinemaFilteringServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.DateFormatProvider
import nz.co.garlerex.android.movie.abc.appservice.DefaultCinemaService
import nz.co.garlerex.android.movie.abc.appservice.DefaultLoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.FeeService
import nz.co.garlerex.android.movie.abc.appservice.FeeServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.GetHelpService
import nz.co.garlerex.android.movie.abc.appservice.GetHelpServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.IBookingManipulationService
import nz.co.garlerex.android.movie.abc.appservice.IBusinessCalendar
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.appservice.InAppMessageService
import nz.co.garlerex.android.movie.abc.appservice.InAppMessageServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.SeatMapRepository
import nz.co.garlerex.android.movie.abc.appservice.SeatMapRepositoryImpl
import nz.co.garlerex.android.movie.abc.appservice.SessionService
import nz.co.garlerex.android.movie.abc.appservice.SessionServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.TicketingService
import nz.co.garlerex.android.movie.abc.appservice.TicketingServiceImpl
import nz.co.garlerex.android.movie.abc.appservice.VistaClock
import nz.co.garlerex.android.movie.abc.appservice.VistaClockImpl
import nz.co.garlerex.android.movie.abc.appservice.mappers.ConcessionTimeRestrictionsMapper
import nz.co.garlerex.android.movie.abc.appservice.mappers.ConcessionTimeRestrictionsMapperImpl
import nz.co.garlerex.android.movie.abc.appservice.mappers.InAppMessageMapper
import nz.co.garlerex.android.movie.abc.appservice.mappers.InAppMessageMapperImpl
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.APIHashingKeyStore
import nz.co.garlerex.android.movie.abc.dataprovider.data.APIHashingKeyStoreImpl
import nz.co.garlerex.android.movie.abc.dataprovider.data.BookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBasketManager
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateImpl
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateStorage
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateStorageImpl
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.BusinessSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.QantasPointsSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SeatingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SharedPreferencesUserSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UpgradeSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserCreditCardSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserFilterSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettingsStorage
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VoucherSettings
import nz.co.garlerex.android.movie.abc.db.BookingCollectionStatusStorage
import nz.co.garlerex.android.movie.abc.db.BookingCollectionStatusStorageImpl
import nz.co.garlerex.android.movie.abc.db.BookingStorage
import nz.co.garlerex.android.movie.abc.db.BookingStorageImpl
import nz.co.garlerex.android.movie.abc.db.VistaDbHelper
import nz.co.garlerex.android.movie.abc.db.messages.InAppMessageStorage
import nz.co.garlerex.android.movie.abc.db.messages.InAppMessageStorageImpl
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.VistaBus
import nz.co.garlerex.android.movie.abc.feature.ColorProviderViewModel
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.feature.advertising.service.AdvertisementRepository
import nz.co.garlerex.android.movie.abc.feature.advertising.service.AdvertisementRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.advertising.service.AdvertisementService
import nz.co.garlerex.android.movie.abc.feature.advertising.service.AdvertisementServiceImpl
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.NavigationControllerImpl
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.cinemas.SiteGroupRepository
import nz.co.garlerex.android.movie.abc.feature.cinemas.SiteGroupRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.CollapsingToolbarUtils
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarUtils
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionOrderMappingUtility
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapper
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapperImpl
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionsRepository
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.concessions.IConcessionOrderMappingUtility
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.details.IModifierConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.INormalConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.IPackageConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.IParentConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.ModifierConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.NormalConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.PackageConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.ParentConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchHistorySuggestionService
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.SeatMapWidgetViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.SeatMapWidgetViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionPagerViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionPagerViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealRepository
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealService
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealServiceImpl
import nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModel
import nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManagerImpl
import nz.co.garlerex.android.movie.abc.feature.executor.RxExecutors
import nz.co.garlerex.android.movie.abc.feature.executor.RxExecutorsImpl
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManagerImpl
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManagerRepository
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManagerRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManagerStorage
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManagerStorageImpl
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackService
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackServiceImpl
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModel
import nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.films.FilmStorage
import nz.co.garlerex.android.movie.abc.feature.films.FilmStorageImpl
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterPresenter
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterPresenterImpl
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.CinemaPickerViewModel
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel
import nz.co.garlerex.android.movie.abc.feature.filter.experience.ExperienceFilterPresenter
import nz.co.garlerex.android.movie.abc.feature.filter.experience.ExperienceFilterPresenterImpl
import nz.co.garlerex.android.movie.abc.feature.filter.movies.MovieFilterPresenter
import nz.co.garlerex.android.movie.abc.feature.filter.movies.MovieFilterPresenterImpl
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterRepository
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterStorage
import nz.co.garlerex.android.movie.abc.feature.filter.repositories.FilterStorageImpl
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilterService
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilterServiceImpl
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsService
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredFilmsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredSessionsService
import nz.co.garlerex.android.movie.abc.feature.filter.services.FilteredSessionsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.footer.FooterActivityManager
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionsRepository
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionsService
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModel
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpGridItemViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpNotificationStorage
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpNotificationStorageImpl
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpRepository
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel
import nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.giftcard.GiftCardService
import nz.co.garlerex.android.movie.abc.feature.giftcard.GiftCardServiceImpl
import nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowService
import nz.co.garlerex.android.movie.abc.feature.homepage.WatchNowServiceImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelperImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.MemberFormFactory
import nz.co.garlerex.android.movie.abc.feature.loyalty.memberformfactory.MemberFormFactoryImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyMemberDetailsRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyMemberDetailsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.services.LoyaltyMemberDetailsService
import nz.co.garlerex.android.movie.abc.feature.loyalty.services.LoyaltyMemberDetailsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewModel
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsRepository
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsService
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsViewModel
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationService
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationServiceImpl
import nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel
import nz.co.garlerex.android.movie.abc.feature.messages.InAppMessageViewModel
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritoriesRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritoriesRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionService
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionServiceImpl
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionStorage
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionStorageImpl
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewModel
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritoryStorage
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritoryStorageImpl
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentService
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeKountService
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeKountServiceImpl
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.IMasterPass
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.IMasterPassService
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.IMasterPassStorage
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.MasterPass
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.MasterPassService
import nz.co.garlerex.android.movie.abc.feature.payments.masterpass.MasterPassStorage
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsAuthService
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsAuthServiceImpl
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsService
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.services.QantasPointsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemFactory
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemFactoryImpl
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsService
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewControllerImpl
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewModel
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.pushnotification.ConnectivityHelper
import nz.co.garlerex.android.movie.abc.feature.pushnotification.ConnectivityHelperImpl
import nz.co.garlerex.android.movie.abc.feature.pushnotification.NotificationBannerViewModel
import nz.co.garlerex.android.movie.abc.feature.pushnotification.NotificationBannerViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingDataService
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingSettingsService
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingRepository
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ratings.trailer.ITrailerRatingService
import nz.co.garlerex.android.movie.abc.feature.recommendation.cinema.RecommendedCinemaRepository
import nz.co.garlerex.android.movie.abc.feature.recommendation.cinema.RecommendedCinemaRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.recommendation.films.RecommendedFilmRepository
import nz.co.garlerex.android.movie.abc.feature.recommendation.films.RecommendedFilmRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.recommendation.films.RecommendedFilmService
import nz.co.garlerex.android.movie.abc.feature.recommendation.films.RecommendedFilmServiceImpl
import nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModel
import nz.co.garlerex.android.movie.abc.feature.refund.RefundViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.OrdersRepository
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.OrdersRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstOrderService
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstOrderServiceImpl
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapModelAdapter
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapModelAdapterImpl
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapService
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapServiceImpl
import nz.co.garlerex.android.movie.abc.feature.seatswap.SeatSwapRepository
import nz.co.garlerex.android.movie.abc.feature.seatswap.SeatSwapRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.seatswap.SeatSwapService
import nz.co.garlerex.android.movie.abc.feature.seatswap.SeatSwapServiceImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModel
import nz.co.garlerex.android.movie.abc.feature.sessions.models.SessionHeaderRowViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.repositories.AttributeStorage
import nz.co.garlerex.android.movie.abc.feature.sessions.repositories.AttributeStorageImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.repositories.AttributesRepository
import nz.co.garlerex.android.movie.abc.feature.sessions.repositories.AttributesRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.services.AttributesService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.AttributesServiceImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.services.FilmDetailsProvider
import nz.co.garlerex.android.movie.abc.feature.sessions.services.FilmDetailsProviderImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.services.ISessionFilteringService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.SessionFilteringService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.SessionListService
import nz.co.garlerex.android.movie.abc.feature.sessions.services.SessionListServiceImpl
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ISharingService
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.SharingService
import nz.co.garlerex.android.movie.abc.feature.settings.AppLaunchDataRepository
import nz.co.garlerex.android.movie.abc.feature.settings.AppLaunchDataRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigRepository
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigService
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigServiceImpl
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigStorage
import nz.co.garlerex.android.movie.abc.feature.settings.DisplayConfigStorageImpl
import nz.co.garlerex.android.movie.abc.feature.settings.JsonElementMapper
import nz.co.garlerex.android.movie.abc.feature.settings.JsonElementMapperImpl
import nz.co.garlerex.android.movie.abc.feature.settings.LoyaltySettingsRepository
import nz.co.garlerex.android.movie.abc.feature.settings.LoyaltySettingsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsApi
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsApiImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorage
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorageImpl
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingRepository
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingsStorage
import nz.co.garlerex.android.movie.abc.feature.settings.TerritorySettingsStorageImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewController
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewControllerImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnViewModel
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.repository.SocialSignOnRepository
import nz.co.garlerex.android.movie.abc.feature.socialsignon.repository.SocialSignOnRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.service.SocialSignOnService
import nz.co.garlerex.android.movie.abc.feature.socialsignon.service.SocialSignOnServiceImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.storage.SocialSignOnStorage
import nz.co.garlerex.android.movie.abc.feature.socialsignon.storage.SocialSignOnStorageImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.validator.SocialSignOnValidator
import nz.co.garlerex.android.movie.abc.feature.socialsignon.validator.SocialSignOnValidatorImpl
import nz.co.garlerex.android.movie.abc.feature.splash.AfterLoginManager
import nz.co.garlerex.android.movie.abc.feature.splash.AfterLoginManagerImpl
import nz.co.garlerex.android.movie.abc.feature.splash.AppSessionDataRepository
import nz.co.garlerex.android.movie.abc.feature.splash.AppSessionDataRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepository
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationLaunchManager
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationLaunchManagerImpl
import nz.co.garlerex.android.movie.abc.feature.splash.InviteFriendHandlingService
import nz.co.garlerex.android.movie.abc.feature.splash.InviteFriendUriRepository
import nz.co.garlerex.android.movie.abc.feature.splash.InviteFriendUriRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.splash.LandingService
import nz.co.garlerex.android.movie.abc.feature.splash.LandingServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.LoyaltyMemberRepository
import nz.co.garlerex.android.movie.abc.feature.splash.LoyaltyMemberRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.splash.MainViewModel
import nz.co.garlerex.android.movie.abc.feature.splash.MainViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.splash.StartupCinemaSelectionService
import nz.co.garlerex.android.movie.abc.feature.splash.StartupCinemaSelectionServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.StartupLoginService
import nz.co.garlerex.android.movie.abc.feature.splash.StartupLoginServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.URIHandlingService
import nz.co.garlerex.android.movie.abc.feature.splash.URIHandlingServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.UpcomingBookingService
import nz.co.garlerex.android.movie.abc.feature.splash.UpcomingBookingServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusService
import nz.co.garlerex.android.movie.abc.feature.splash.UserLoginStatusServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.VersionStatusService
import nz.co.garlerex.android.movie.abc.feature.splash.VersionStatusServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.impl.InviteFriendHandlingServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.DiscountsRepository
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.DiscountsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.BookingConfirmationButtonBarViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.IBookingConfirmationButtonBarViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewControllerImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.DisabledPaymentMethodViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.IDisabledPaymentMethodViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentErrorParser
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentErrorParserImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.CustomerDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.BraintreePaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.CreditCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.GiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IBraintreePaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IMasterpassPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.LoyaltyGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.LoyaltyPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.MasterpassPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.OcbcPaymentOptionViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.QantasPointsPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.QantasPointsPaymentOptionViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.SavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsCache
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsRepository
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.WebRedirectPaymentOptionsStorage
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.DiscountStorage
import nz.co.garlerex.android.movie.abc.feature.ticketlist.DiscountStorageImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewDataBuilder
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewDataBuilderImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketStorage
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketStorageImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeListBuilder
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeListBuilderImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeRepository
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeStorage
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeStorageImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketValidationServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyAddCardViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyAddCardViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyLoyaltyCardRepository
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyLoyaltyCardRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartySavedCardsViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartySavedCardsViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyServiceImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketStorage
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketStorageSharedPreferencesImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherRepository
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherServiceImpl
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipRepository
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipService
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipServiceImpl
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewModel
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.tip.TipsConfigurationsRepository
import nz.co.garlerex.android.movie.abc.feature.tip.TipsConfigurationsRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.tip.TipsConfigurationsStorage
import nz.co.garlerex.android.movie.abc.feature.tip.TipsConfigurationsStorageImpl
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdRepository
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdStorageImpl
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManagerImpl
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryRepository
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryRepositoryImpl
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModel
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModel
import nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListApi
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListApiImpl
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListRepository
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListRepositoryImpl
import nz.co.garlerex.android.movie.abc.search.HistoricalSearchService
import nz.co.garlerex.android.movie.abc.search.IHistoricalSearchService
import nz.co.garlerex.android.movie.abc.search.ISearchManager
import nz.co.garlerex.android.movie.abc.search.SearchManager
import nz.co.garlerex.android.movie.abc.service.MobileApiImpl
import nz.co.garlerex.android.movie.abc.service.NewMobileApiImpl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelperImpl
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi
import nz.co.garlerex.android.movie.abc.service.odata.ODataApiImpl
import nz.co.garlerex.android.movie.abc.service.payment.CustomerService
import nz.co.garlerex.android.movie.abc.service.payment.ICustomerService
import nz.co.garlerex.android.movie.abc.service.payment.PaymentApi
import nz.co.garlerex.android.movie.abc.service.payment.PaymentApiImpl
import nz.co.garlerex.android.movie.abc.service.restbooking.IRestBookingApi
import nz.co.garlerex.android.movie.abc.service.restbooking.RestBookingApi
import nz.co.garlerex.android.movie.abc.service.restdata.IRestDataApi
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataApiImpl
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2Api
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2ApiImpl
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProviderImpl
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProviderImpl
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1ApiImpl
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV2Api
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV2ApiImpl
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.service.restticketing.RestTicketingApiImpl
import nz.co.garlerex.android.movie.abc.service.volley.EtagNetworkInterceptor
import nz.co.garlerex.android.movie.abc.service.volley.RequestQueueProvider
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.statemachine.StateMachine
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineStorage
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineStorageImpl
import nz.co.garlerex.android.movie.abc.statemachine.TransitionFactory
import nz.co.garlerex.android.movie.abc.statemachine.TransitionFactoryImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingConfirmationViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingDetailConcessionViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingInfoStartMyOrderViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingPrepareStatusViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.BookingPrepareStatusViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingConfirmationViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingDetailConcessionViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingInfoStartMyOrderViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedConcessionBookingViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedConcessionBookingViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedTicketBookingViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.LinkedTicketBookingViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PickupViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PickupViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PrimaryInfoViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.PrimaryInfoViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.services.ErrorPresenterImpl
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter
import nz.co.garlerex.android.movie.abc.ui.services.SnackbarPresenterImpl
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi
import okhttp3.OkHttpClient
import unnamed.CustomerDetailsStorage
import unnamed.CustomerDetailsStorageImpl

/**
 * Binds each interface the app injects to its implementation, and provides the platform and
 * library objects. Implementations that keep state (repositories, services, storages, settings)
 * are single instances; view models are made anew for each request.
 */
class VistaModule(private val application: Application) : AbstractModule() {

    /**
     * Guice calls this once while the injector is built. The order of the bind calls below has no
     * effect, but binding one key a second time to a different target makes injector creation
     * fail, so each key may be the subject of only one binding.
     */
    override fun configure() {
        // Context is the Application object itself, so any class injecting Context gets the
        // application context, never an Activity, and a singleton holding it keeps no screen
        // alive.
        bind(Context::class.java).toInstance(application)
        (application as? VistaApplication)?.let {
            // These three keys are bound only when the application is a VistaApplication; for any
            // other Application object this module gives them no binding.
            bind(VistaApplication::class.java).toInstance(it)
            // IContextProvider is the application object, through which LoyaltyMemberStorage and
            // BookingConverter open their private preferences files.
            bind(IContextProvider::class.java).toInstance(it)
            bind(ICollapsingToolbarManager.ICollapsingToolbarManagerProvider::class.java).toInstance(it)
        }
        // The only app-wide lifecycle callbacks the app has.
        bind(Application.ActivityLifecycleCallbacks::class.java).to(Foreground::class.java)
        // The scope sits on the provider binding, so RequestQueueProvider's get runs once per
        // injector and every class injecting RequestQueue shares one Volley queue; the provider
        // class itself is built by Guice.
        bind(RequestQueue::class.java).toProvider(RequestQueueProvider::class.java).`in`(Singleton::class.java)
        // The order's concession selections: the order state and the pages share the one instance.
        bind(SelectedConcessions::class.java).`in`(Singleton::class.java)

        // Scoping the class rather than the interface is what makes the two keys share: written as
        // bind(IAnalyticsService).to(FirebaseAnalyticsService).in(Singleton), only the interface
        // key would be single, and a class injecting FirebaseAnalyticsService directly would get a
        // second instance.
        bind(FirebaseAnalyticsService::class.java).`in`(Singleton::class.java)
        // Classes reach analytics through IAnalyticsService, so another backend needs only a new
        // target here plus a scope line for the new class; without that line each injection point
        // gets its own instance unless the class declares a scope.
        bind(IAnalyticsService::class.java).to(FirebaseAnalyticsService::class.java)
        bind(VistaAnalyticsTrackingOptInHelperImpl::class.java).`in`(Singleton::class.java)
        // Every class injecting AnalyticsOptInService shares the one helper scoped on the line
        // above.
        bind(AnalyticsOptInService::class.java).to(VistaAnalyticsTrackingOptInHelperImpl::class.java)
        bind(AdvanceSalesServiceImpl::class.java).`in`(Singleton::class.java)
        // AdvanceSalesService and the services down to VistaClock follow the same two-line form,
        // one scoped class and one linked interface, so each exists once per injector.
        bind(AdvanceSalesService::class.java).to(AdvanceSalesServiceImpl::class.java)
        bind(CinemaFilteringServiceImpl::class.java).`in`(Singleton::class.java)
        bind(CinemaFilteringService::class.java).to(CinemaFilteringServiceImpl::class.java)
        bind(DefaultCinemaService::class.java).`in`(Singleton::class.java)
        // CinemaService is served by DefaultCinemaService rather than a class named after the
        // interface; a new implementation goes in this target, with its own scope line above.
        bind(CinemaService::class.java).to(DefaultCinemaService::class.java)
        bind(ConcessionsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(ConcessionsService::class.java).to(ConcessionsServiceImpl::class.java)
        bind(FeeServiceImpl::class.java).`in`(Singleton::class.java)
        bind(FeeService::class.java).to(FeeServiceImpl::class.java)
        bind(GetHelpServiceImpl::class.java).`in`(Singleton::class.java)
        bind(GetHelpService::class.java).to(GetHelpServiceImpl::class.java)
        bind(BookingCollectionService::class.java).`in`(Singleton::class.java)
        bind(IBookingCollectionService::class.java).to(BookingCollectionService::class.java)
        bind(BookingManipulationService::class.java).`in`(Singleton::class.java)
        bind(IBookingManipulationService::class.java).to(BookingManipulationService::class.java)
        bind(BusinessCalendar::class.java).`in`(Singleton::class.java)
        bind(IBusinessCalendar::class.java).to(BusinessCalendar::class.java)
        bind(DateFormatProvider::class.java).`in`(Singleton::class.java)
        bind(IDateFormatProvider::class.java).to(DateFormatProvider::class.java)
        // UserSessionManagerImpl is the target of three keys: IUserSessionService here,
        // UserSessionProvider and UserSessionManager further down. Because only the class is
        // scoped, all three and the class itself give the same object, so state it holds, written
        // through one key, is read through the others.
        bind(UserSessionManagerImpl::class.java).`in`(Singleton::class.java)
        bind(IUserSessionService::class.java).to(UserSessionManagerImpl::class.java)
        bind(InAppMessageServiceImpl::class.java).`in`(Singleton::class.java)
        bind(InAppMessageService::class.java).to(InAppMessageServiceImpl::class.java)
        bind(DefaultLoyaltyService::class.java).`in`(Singleton::class.java)
        // LoyaltyService resolves to DefaultLoyaltyService, a different class from the loyalty
        // repositories and member details service bound further down.
        bind(LoyaltyService::class.java).to(DefaultLoyaltyService::class.java)
        bind(SeatMapRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(SeatMapRepository::class.java).to(SeatMapRepositoryImpl::class.java)
        bind(SessionServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SessionService::class.java).to(SessionServiceImpl::class.java)
        bind(TicketingServiceImpl::class.java).`in`(Singleton::class.java)
        bind(TicketingService::class.java).to(TicketingServiceImpl::class.java)
        // Every class asking for VistaClock shares this one object, so changing the target here
        // changes the time source for all of them at once.
        bind(VistaClockImpl::class.java).`in`(Singleton::class.java)
        bind(VistaClock::class.java).to(VistaClockImpl::class.java)
        // The two mappers get no scope in this module: unless their classes declare one, each
        // class injecting a mapper gets its own, and any fields a mapper keeps are not shared
        // between its users.
        bind(ConcessionTimeRestrictionsMapper::class.java).to(ConcessionTimeRestrictionsMapperImpl::class.java)
        bind(InAppMessageMapper::class.java).to(InAppMessageMapperImpl::class.java)
        // Second key for UserSessionManagerImpl; it resolves to the instance scoped with the
        // IUserSessionService pair rather than building another.
        bind(UserSessionProvider::class.java).to(UserSessionManagerImpl::class.java)
        bind(APIHashingKeyStoreImpl::class.java).`in`(Singleton::class.java)
        // APIHashingKeyStore resolves to the single APIHashingKeyStoreImpl, so whatever it holds
        // is the same for every class using either key.
        bind(APIHashingKeyStore::class.java).to(APIHashingKeyStoreImpl::class.java)
        // OrderStateImpl has no scope in this module, so unless the class declares one, a class
        // asking for IBasketManager and one asking for OrderState each get a separate
        // OrderStateImpl, and the two do not share state.
        bind(IBasketManager::class.java).to(OrderStateImpl::class.java)
        bind(BookingDisplayData::class.java).`in`(Singleton::class.java)
        bind(IBookingDisplayData::class.java).to(BookingDisplayData::class.java)
        // OrderStateService is scoped here, unlike the OrderStateImpl behind OrderState and
        // IBasketManager.
        bind(OrderStateService::class.java).`in`(Singleton::class.java)
        bind(IOrderStateService::class.java).to(OrderStateService::class.java)
        // Same unscoped target as IBasketManager above; adding a scope line for OrderStateImpl
        // would make both keys share one object at once.
        bind(OrderState::class.java).to(OrderStateImpl::class.java)
        bind(OrderStateStorageImpl::class.java).`in`(Singleton::class.java)
        // OrderStateStorage resolves to one OrderStateStorageImpl per injector.
        bind(OrderStateStorage::class.java).to(OrderStateStorageImpl::class.java)
        // One VistaSettings object backs eleven settings interfaces, the ten lines below and
        // VoucherSettings further down. For example, a class injecting AppSettings and another
        // injecting VoucherSettings receive the same object, so anything it changes is seen
        // through both.
        bind(VistaSettings::class.java).`in`(Singleton::class.java)
        // Each of these links reaches the scoped VistaSettings; a new settings interface needs
        // only a line like these, and VistaSettings must implement it or the line does not
        // compile, since to() takes a subtype of the key.
        bind(AppSettings::class.java).to(VistaSettings::class.java)
        bind(BusinessSettings::class.java).to(VistaSettings::class.java)
        bind(ConnectivitySettings::class.java).to(VistaSettings::class.java)
        bind(LoyaltySettings::class.java).to(VistaSettings::class.java)
        bind(PaymentSettings::class.java).to(VistaSettings::class.java)
        bind(QantasPointsSettings::class.java).to(VistaSettings::class.java)
        bind(SeatingSettings::class.java).to(VistaSettings::class.java)
        bind(TicketingSettings::class.java).to(VistaSettings::class.java)
        bind(UiFlowSettings::class.java).to(VistaSettings::class.java)
        bind(UpgradeSettings::class.java).to(VistaSettings::class.java)
        // SharedPreferencesUserSettings is bound as a ready-made instance: Guice does not
        // construct it, both keys get that same object, and any injector built from this module
        // reuses it.
        bind(UserCreditCardSettings::class.java).toInstance(SharedPreferencesUserSettings)
        bind(UserFilterSettings::class.java).toInstance(SharedPreferencesUserSettings)
        // UserSettings is a different object from the two user settings keys above: it resolves to
        // the scoped UserSettingsStorage, not to SharedPreferencesUserSettings.
        bind(UserSettingsStorage::class.java).`in`(Singleton::class.java)
        bind(UserSettings::class.java).to(UserSettingsStorage::class.java)
        // Set apart from the other settings links yet served by the same VistaSettings object,
        // which supplies the voucher switches and length limits of VoucherSettings.
        bind(VoucherSettings::class.java).to(VistaSettings::class.java)
        bind(BookingCollectionStatusStorageImpl::class.java).`in`(Singleton::class.java)
        // All readers and writers of booking collection states work on one
        // BookingCollectionStatusStorageImpl per injector.
        bind(BookingCollectionStatusStorage::class.java).to(BookingCollectionStatusStorageImpl::class.java)
        bind(BookingStorageImpl::class.java).`in`(Singleton::class.java)
        // BookingStorage resolves to the single BookingStorageImpl.
        bind(BookingStorage::class.java).to(BookingStorageImpl::class.java)
        bind(InAppMessageStorageImpl::class.java).`in`(Singleton::class.java)
        // InAppMessageStorage resolves to one InAppMessageStorageImpl, so dismissals stored by one
        // caller go into the object others load from.
        bind(InAppMessageStorage::class.java).to(InAppMessageStorageImpl::class.java)
        // BusInterface is linked without a scope: whether publishers and subscribers share one
        // VistaBus rests on the class declaring a scope, as otherwise each injection builds its
        // own bus.
        bind(BusInterface::class.java).to(VistaBus::class.java)
        // IColorProviderViewModel has no scope here, so each injection point gets its own unless
        // ColorProviderViewModel declares one.
        bind(IColorProviderViewModel::class.java).to(ColorProviderViewModel::class.java)
        bind(AdvertisementRepositoryImpl::class.java).`in`(Singleton::class.java)
        // The advertisement repository and service are each scoped on their own line, so each
        // exists once per injector.
        bind(AdvertisementRepository::class.java).to(AdvertisementRepositoryImpl::class.java)
        bind(AdvertisementServiceImpl::class.java).`in`(Singleton::class.java)
        bind(AdvertisementService::class.java).to(AdvertisementServiceImpl::class.java)
        bind(NavigationControllerImpl::class.java).`in`(Singleton::class.java)
        // NavigationController resolves to one NavigationControllerImpl for all its users.
        bind(NavigationController::class.java).to(NavigationControllerImpl::class.java)
        bind(BookingsRepositoryImpl::class.java).`in`(Singleton::class.java)
        // BookingsRepository and SiteGroupRepository below are single instances of their Impl
        // classes.
        bind(BookingsRepository::class.java).to(BookingsRepositoryImpl::class.java)
        bind(SiteGroupRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(SiteGroupRepository::class.java).to(SiteGroupRepositoryImpl::class.java)
        // ICollapsingToolbarUtils gets no scope here, unlike the ICollapsingToolbarManagerProvider
        // served by the application object above.
        bind(ICollapsingToolbarUtils::class.java).to(CollapsingToolbarUtils::class.java)
        // ConcessionTabItemMapper is unscoped, like the other mappers in this module.
        bind(ConcessionTabItemMapper::class.java).to(ConcessionTabItemMapperImpl::class.java)
        bind(ConcessionsRepositoryImpl::class.java).`in`(Singleton::class.java)
        // ConcessionsRepository resolves to one ConcessionsRepositoryImpl per injector;
        // ConcessionsService is scoped separately near the top.
        bind(ConcessionsRepository::class.java).to(ConcessionsRepositoryImpl::class.java)
        // IConcessionOrderMappingUtility gets a new ConcessionOrderMappingUtility per injection
        // unless that class declares a scope.
        bind(IConcessionOrderMappingUtility::class.java).to(ConcessionOrderMappingUtility::class.java)
        // Each concession detail interface has its own class, all unscoped here, so two classes
        // injecting the same detail view model interface get separate objects unless the class
        // declares a scope.
        bind(IModifierConcessionDetailViewModel::class.java).to(ModifierConcessionDetailViewModel::class.java)
        bind(INormalConcessionDetailViewModel::class.java).to(NormalConcessionDetailViewModel::class.java)
        bind(IPackageConcessionDetailViewModel::class.java).to(PackageConcessionDetailViewModel::class.java)
        bind(IParentConcessionDetailViewModel::class.java).to(ParentConcessionDetailViewModel::class.java)
        bind(ConcessionSearchHistorySuggestionService::class.java).`in`(Singleton::class.java)
        // ISearchHistorySuggestionService is served by the concession search history class scoped
        // on the line above, so all its users share one object.
        bind(ISearchHistorySuggestionService::class.java).to(ConcessionSearchHistorySuggestionService::class.java)
        // The seat map widget, concession pager, order total and smart modifier view models are
        // linked without scope.
        bind(SeatMapWidgetViewModel::class.java).to(SeatMapWidgetViewModelImpl::class.java)
        bind(ConcessionPagerViewModel::class.java).to(ConcessionPagerViewModelImpl::class.java)
        bind(OrderTotalViewModel::class.java).to(OrderTotalViewModelImpl::class.java)
        bind(SmartModifierViewModel::class.java).to(SmartModifierViewModelImpl::class.java)
        bind(DealRepositoryImpl::class.java).`in`(Singleton::class.java)
        // DealRepository and DealService each resolve to one scoped Impl; DealListItemViewModel
        // below is unscoped.
        bind(DealRepository::class.java).to(DealRepositoryImpl::class.java)
        bind(DealServiceImpl::class.java).`in`(Singleton::class.java)
        bind(DealService::class.java).to(DealServiceImpl::class.java)
        bind(DealListItemViewModel::class.java).to(DealListItemViewModelImpl::class.java)
        bind(DialogManagerImpl::class.java).`in`(Singleton::class.java)
        // All classes injecting DialogManager share one DialogManagerImpl.
        bind(DialogManager::class.java).to(DialogManagerImpl::class.java)
        // RxExecutors is unscoped; unless RxExecutorsImpl declares a scope, each class injecting
        // it gets its own object.
        bind(RxExecutors::class.java).to(RxExecutorsImpl::class.java)
        // The feature manager, its repository and its storage are each scoped on their own line,
        // so each exists once per injector however many classes inject it.
        bind(FeatureManagerImpl::class.java).`in`(Singleton::class.java)
        bind(FeatureManager::class.java).to(FeatureManagerImpl::class.java)
        bind(FeatureManagerRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(FeatureManagerRepository::class.java).to(FeatureManagerRepositoryImpl::class.java)
        bind(FeatureManagerStorageImpl::class.java).`in`(Singleton::class.java)
        bind(FeatureManagerStorage::class.java).to(FeatureManagerStorageImpl::class.java)
        bind(FeedbackServiceImpl::class.java).`in`(Singleton::class.java)
        bind(FeedbackService::class.java).to(FeedbackServiceImpl::class.java)
        // FeedbackViewModel is unscoped while FeedbackService above is single, so every feedback
        // view model that injects the service receives the same one.
        bind(FeedbackViewModel::class.java).to(FeedbackViewModelImpl::class.java)
        bind(FilmRepositoryImpl::class.java).`in`(Singleton::class.java)
        // FilmRepository and FilmStorage below each resolve to one scoped Impl.
        bind(FilmRepository::class.java).to(FilmRepositoryImpl::class.java)
        bind(FilmStorageImpl::class.java).`in`(Singleton::class.java)
        bind(FilmStorage::class.java).to(FilmStorageImpl::class.java)
        // The three filter presenters are linked without scope, while the filter repository,
        // storage and services below are single, so any of those a presenter injects is the same
        // object another presenter gets.
        bind(CinemaFilterPresenter::class.java).to(CinemaFilterPresenterImpl::class.java)
        bind(ICinemaPickerViewModel::class.java).to(CinemaPickerViewModel::class.java)
        bind(ExperienceFilterPresenter::class.java).to(ExperienceFilterPresenterImpl::class.java)
        bind(MovieFilterPresenter::class.java).to(MovieFilterPresenterImpl::class.java)
        bind(FilterRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(FilterRepository::class.java).to(FilterRepositoryImpl::class.java)
        bind(FilterStorageImpl::class.java).`in`(Singleton::class.java)
        bind(FilterStorage::class.java).to(FilterStorageImpl::class.java)
        // FilterService, FilteredFilmsService and FilteredSessionsService are each one instance
        // per injector.
        bind(FilterServiceImpl::class.java).`in`(Singleton::class.java)
        bind(FilterService::class.java).to(FilterServiceImpl::class.java)
        bind(FilteredFilmsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(FilteredFilmsService::class.java).to(FilteredFilmsServiceImpl::class.java)
        bind(FilteredSessionsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(FilteredSessionsService::class.java).to(FilteredSessionsServiceImpl::class.java)
        // FooterActivityManager is the scoped class and IFooterActivityManager the linked
        // interface.
        bind(FooterActivityManager::class.java).`in`(Singleton::class.java)
        bind(IFooterActivityManager::class.java).to(FooterActivityManager::class.java)
        // The for-you concession repository and service are each single instances.
        bind(ForYouConcessionsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(ForYouConcessionsRepository::class.java).to(ForYouConcessionsRepositoryImpl::class.java)
        bind(ForYouConcessionsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(ForYouConcessionsService::class.java).to(ForYouConcessionsServiceImpl::class.java)
        // GetHelpGridItemViewModel and GetHelpViewModel are unscoped; the get-help notification
        // storage, repository and GetHelpService near the top are single.
        bind(GetHelpGridItemViewModel::class.java).to(GetHelpGridItemViewModelImpl::class.java)
        bind(GetHelpNotificationStorageImpl::class.java).`in`(Singleton::class.java)
        bind(GetHelpNotificationStorage::class.java).to(GetHelpNotificationStorageImpl::class.java)
        bind(GetHelpRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(GetHelpRepository::class.java).to(GetHelpRepositoryImpl::class.java)
        bind(GetHelpViewModel::class.java).to(GetHelpViewModelImpl::class.java)
        // GiftCardService and WatchNowService resolve to one scoped Impl each.
        bind(GiftCardServiceImpl::class.java).`in`(Singleton::class.java)
        bind(GiftCardService::class.java).to(GiftCardServiceImpl::class.java)
        bind(WatchNowServiceImpl::class.java).`in`(Singleton::class.java)
        bind(WatchNowService::class.java).to(WatchNowServiceImpl::class.java)
        // NumberFormatHelperImpl is scoped, so all users of NumberFormatHelper share one.
        bind(NumberFormatHelperImpl::class.java).`in`(Singleton::class.java)
        bind(NumberFormatHelper::class.java).to(NumberFormatHelperImpl::class.java)
        // The loyalty login and details view models and MemberFormFactory are unscoped, each
        // injection getting its own object unless the class declares a scope.
        bind(LoyaltyLoginViewModel::class.java).to(LoyaltyLoginViewModelImpl::class.java)
        bind(LoyaltyDetailsViewModel::class.java).to(LoyaltyDetailsViewModelImpl::class.java)
        bind(MemberFormFactory::class.java).to(MemberFormFactoryImpl::class.java)
        // The loyalty member details repository, LoyaltyRepository and the member details service
        // are each one instance per injector.
        bind(LoyaltyMemberDetailsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyMemberDetailsRepository::class.java).to(LoyaltyMemberDetailsRepositoryImpl::class.java)
        bind(LoyaltyRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyRepository::class.java).to(LoyaltyRepositoryImpl::class.java)
        bind(LoyaltyMemberDetailsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyMemberDetailsService::class.java).to(LoyaltyMemberDetailsServiceImpl::class.java)
        // The signup, member update and password update view models are linked without scope.
        bind(LoyaltySignupFormViewModel::class.java).to(LoyaltySignupFormViewModelImpl::class.java)
        bind(UpdateMemberDetailsViewModel::class.java).to(UpdateMemberDetailsViewModelImpl::class.java)
        bind(UpdateMemberPasswordViewModel::class.java).to(UpdateMemberPasswordViewModelImpl::class.java)
        bind(LoyaltyRewardDetailsViewModel::class.java).to(LoyaltyRewardDetailsViewModelImpl::class.java)
        // The loyalty rewards repository and service are single; the rewards view models on either
        // side are unscoped.
        bind(LoyaltyRewardsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyRewardsRepository::class.java).to(LoyaltyRewardsRepositoryImpl::class.java)
        bind(LoyaltyRewardsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyRewardsService::class.java).to(LoyaltyRewardsServiceImpl::class.java)
        bind(LoyaltyRewardsViewModel::class.java).to(LoyaltyRewardsViewModelImpl::class.java)
        // NavigationService resolves to one NavigationServiceImpl, a separate class from
        // NavigationController above.
        bind(NavigationServiceImpl::class.java).`in`(Singleton::class.java)
        bind(NavigationService::class.java).to(NavigationServiceImpl::class.java)
        // IInAppMessageViewModel is unscoped, while InAppMessageService near the top and
        // InAppMessageStorage are single.
        bind(IInAppMessageViewModel::class.java).to(InAppMessageViewModel::class.java)
        // The territories repository, the territory selection repository, service and storage, and
        // TerritoryStorage below are each scoped; only TerritorySelectionViewModel is not.
        bind(TerritoriesRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(TerritoriesRepository::class.java).to(TerritoriesRepositoryImpl::class.java)
        bind(TerritorySelectionRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(TerritorySelectionRepository::class.java).to(TerritorySelectionRepositoryImpl::class.java)
        bind(TerritorySelectionServiceImpl::class.java).`in`(Singleton::class.java)
        bind(TerritorySelectionService::class.java).to(TerritorySelectionServiceImpl::class.java)
        bind(TerritorySelectionStorageImpl::class.java).`in`(Singleton::class.java)
        bind(TerritorySelectionStorage::class.java).to(TerritorySelectionStorageImpl::class.java)
        bind(TerritorySelectionViewModel::class.java).to(TerritorySelectionViewModelImpl::class.java)
        bind(TerritoryStorageImpl::class.java).`in`(Singleton::class.java)
        bind(TerritoryStorage::class.java).to(TerritoryStorageImpl::class.java)
        // PaymentService is the scoped class and IPaymentService the linked interface.
        bind(PaymentService::class.java).`in`(Singleton::class.java)
        bind(IPaymentService::class.java).to(PaymentService::class.java)
        bind(BraintreeKountServiceImpl::class.java).`in`(Singleton::class.java)
        bind(BraintreeKountService::class.java).to(BraintreeKountServiceImpl::class.java)
        // This link has no scope, unlike the service and storage classes on the lines around it,
        // so each injection gets its own object unless the class declares a scope.
        bind(IMasterPass::class.java).to(MasterPass::class.java)
        bind(MasterPassService::class.java).`in`(Singleton::class.java)
        bind(IMasterPassService::class.java).to(MasterPassService::class.java)
        bind(MasterPassStorage::class.java).`in`(Singleton::class.java)
        bind(IMasterPassStorage::class.java).to(MasterPassStorage::class.java)
        // The points view model here is unscoped, while the two points services below are scoped.
        bind(QantasPointsViewModel::class.java).to(QantasPointsViewModelImpl::class.java)
        bind(QantasPointsAuthServiceImpl::class.java).`in`(Singleton::class.java)
        bind(QantasPointsAuthService::class.java).to(QantasPointsAuthServiceImpl::class.java)
        bind(QantasPointsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(QantasPointsService::class.java).to(QantasPointsServiceImpl::class.java)
        // The pay-with-points item factory, view controller and view model are unscoped;
        // PayWithPointsService is the only scoped class of the group.
        bind(PayWithPointsItemFactory::class.java).to(PayWithPointsItemFactoryImpl::class.java)
        bind(PayWithPointsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(PayWithPointsService::class.java).to(PayWithPointsServiceImpl::class.java)
        bind(PayWithPointsViewController::class.java).to(PayWithPointsViewControllerImpl::class.java)
        bind(PayWithPointsViewModel::class.java).to(PayWithPointsViewModelImpl::class.java)
        // ConnectivityHelper resolves to one ConnectivityHelperImpl, shared by every class that
        // injects it; NotificationBannerViewModel below is unscoped.
        bind(ConnectivityHelperImpl::class.java).`in`(Singleton::class.java)
        bind(ConnectivityHelper::class.java).to(ConnectivityHelperImpl::class.java)
        bind(NotificationBannerViewModel::class.java).to(NotificationBannerViewModelImpl::class.java)
        // RatingServiceImpl is the target of three keys, IRatingDataService and
        // IRatingSettingsService here and ITrailerRatingService below, so all three share one
        // object and what it holds.
        bind(RatingServiceImpl::class.java).`in`(Singleton::class.java)
        bind(IRatingDataService::class.java).to(RatingServiceImpl::class.java)
        bind(IRatingSettingsService::class.java).to(RatingServiceImpl::class.java)
        // RatingRepository is a separate scoped class, not served by RatingServiceImpl.
        bind(RatingRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(RatingRepository::class.java).to(RatingRepositoryImpl::class.java)
        // Third key for RatingServiceImpl; that it comes after the repository lines has no effect,
        // since Guice does not depend on binding order within configure.
        bind(ITrailerRatingService::class.java).to(RatingServiceImpl::class.java)
        // The recommended cinema and film repositories and the recommended film service are each
        // single.
        bind(RecommendedCinemaRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(RecommendedCinemaRepository::class.java).to(RecommendedCinemaRepositoryImpl::class.java)
        bind(RecommendedFilmRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(RecommendedFilmRepository::class.java).to(RecommendedFilmRepositoryImpl::class.java)
        bind(RecommendedFilmServiceImpl::class.java).`in`(Singleton::class.java)
        bind(RecommendedFilmService::class.java).to(RecommendedFilmServiceImpl::class.java)
        // RefundViewModel is unscoped, while the orders repository and seat-first order service
        // below are single instances.
        bind(RefundViewModel::class.java).to(RefundViewModelImpl::class.java)
        bind(OrdersRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(OrdersRepository::class.java).to(OrdersRepositoryImpl::class.java)
        bind(SeatFirstOrderServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SeatFirstOrderService::class.java).to(SeatFirstOrderServiceImpl::class.java)
        // SeatMapModelAdapter is unscoped; SeatMapService below and SeatMapRepository near the top
        // are separate scoped classes.
        bind(SeatMapModelAdapter::class.java).to(SeatMapModelAdapterImpl::class.java)
        bind(SeatMapServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SeatMapService::class.java).to(SeatMapServiceImpl::class.java)
        // The seat swap repository and service are each single.
        bind(SeatSwapRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(SeatSwapRepository::class.java).to(SeatSwapRepositoryImpl::class.java)
        bind(SeatSwapServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SeatSwapService::class.java).to(SeatSwapServiceImpl::class.java)
        // SessionHeaderRowViewModel is unscoped; the attribute storage, repository and service
        // below are single.
        bind(SessionHeaderRowViewModel::class.java).to(SessionHeaderRowViewModelImpl::class.java)
        bind(AttributeStorageImpl::class.java).`in`(Singleton::class.java)
        bind(AttributeStorage::class.java).to(AttributeStorageImpl::class.java)
        bind(AttributesRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(AttributesRepository::class.java).to(AttributesRepositoryImpl::class.java)
        bind(AttributesServiceImpl::class.java).`in`(Singleton::class.java)
        bind(AttributesService::class.java).to(AttributesServiceImpl::class.java)
        // FilmDetailsProvider resolves to one FilmDetailsProviderImpl.
        bind(FilmDetailsProviderImpl::class.java).`in`(Singleton::class.java)
        bind(FilmDetailsProvider::class.java).to(FilmDetailsProviderImpl::class.java)
        // SessionFilteringService is the scoped class and ISessionFilteringService its interface;
        // SessionListService and SharingService below use the same two-line form.
        bind(SessionFilteringService::class.java).`in`(Singleton::class.java)
        bind(ISessionFilteringService::class.java).to(SessionFilteringService::class.java)
        bind(SessionListServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SessionListService::class.java).to(SessionListServiceImpl::class.java)
        bind(SharingService::class.java).`in`(Singleton::class.java)
        bind(ISharingService::class.java).to(SharingService::class.java)
        // AppLaunchDataRepository resolves to one scoped Impl.
        bind(AppLaunchDataRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(AppLaunchDataRepository::class.java).to(AppLaunchDataRepositoryImpl::class.java)
        // The display config repository, service and storage are each scoped on their own line.
        bind(DisplayConfigRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(DisplayConfigRepository::class.java).to(DisplayConfigRepositoryImpl::class.java)
        bind(DisplayConfigServiceImpl::class.java).`in`(Singleton::class.java)
        bind(DisplayConfigService::class.java).to(DisplayConfigServiceImpl::class.java)
        bind(DisplayConfigStorageImpl::class.java).`in`(Singleton::class.java)
        bind(DisplayConfigStorage::class.java).to(DisplayConfigStorageImpl::class.java)
        // JsonElementMapper is unscoped, like the other mappers.
        bind(JsonElementMapper::class.java).to(JsonElementMapperImpl::class.java)
        // The loyalty settings repository is single, and it is separate from the LoyaltySettings
        // key served by VistaSettings.
        bind(LoyaltySettingsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltySettingsRepository::class.java).to(LoyaltySettingsRepositoryImpl::class.java)
        // SettingsApi, SettingsRepository, SettingsService and SettingsStorage are four separate
        // scoped classes; none of them is the VistaSettings object behind the settings interfaces.
        bind(SettingsApiImpl::class.java).`in`(Singleton::class.java)
        bind(SettingsApi::class.java).to(SettingsApiImpl::class.java)
        bind(SettingsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(SettingsRepository::class.java).to(SettingsRepositoryImpl::class.java)
        bind(SettingsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SettingsService::class.java).to(SettingsServiceImpl::class.java)
        bind(SettingsStorageImpl::class.java).`in`(Singleton::class.java)
        bind(SettingsStorage::class.java).to(SettingsStorageImpl::class.java)
        // The territory setting repository and storage are single.
        bind(TerritorySettingRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(TerritorySettingRepository::class.java).to(TerritorySettingRepositoryImpl::class.java)
        bind(TerritorySettingsStorageImpl::class.java).`in`(Singleton::class.java)
        bind(TerritorySettingsStorage::class.java).to(TerritorySettingsStorageImpl::class.java)
        // The social sign-on view controller and view models are unscoped; its repository, service
        // and storage below are single, and its validator is unscoped.
        bind(SocialSignOnViewController::class.java).to(SocialSignOnViewControllerImpl::class.java)
        bind(SocialSignOnLoyaltyNotFoundViewModel::class.java).to(SocialSignOnLoyaltyNotFoundViewModelImpl::class.java)
        bind(SocialSignOnViewModel::class.java).to(SocialSignOnViewModelImpl::class.java)
        bind(SocialSignOnRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(SocialSignOnRepository::class.java).to(SocialSignOnRepositoryImpl::class.java)
        bind(SocialSignOnServiceImpl::class.java).`in`(Singleton::class.java)
        bind(SocialSignOnService::class.java).to(SocialSignOnServiceImpl::class.java)
        bind(SocialSignOnStorageImpl::class.java).`in`(Singleton::class.java)
        bind(SocialSignOnStorage::class.java).to(SocialSignOnStorageImpl::class.java)
        bind(SocialSignOnValidator::class.java).to(SocialSignOnValidatorImpl::class.java)
        // The startup classes from AfterLoginManager to VersionStatusService are all scoped, each
        // giving one object to every class that injects it.
        bind(AfterLoginManagerImpl::class.java).`in`(Singleton::class.java)
        bind(AfterLoginManager::class.java).to(AfterLoginManagerImpl::class.java)
        bind(AppSessionDataRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(AppSessionDataRepository::class.java).to(AppSessionDataRepositoryImpl::class.java)
        bind(ApplicationDataRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(ApplicationDataRepository::class.java).to(ApplicationDataRepositoryImpl::class.java)
        bind(ApplicationLaunchManagerImpl::class.java).`in`(Singleton::class.java)
        bind(ApplicationLaunchManager::class.java).to(ApplicationLaunchManagerImpl::class.java)
        // InviteFriendHandlingServiceImpl comes from the impl subpackage, while its interface sits
        // in the splash package.
        bind(InviteFriendHandlingServiceImpl::class.java).`in`(Singleton::class.java)
        bind(InviteFriendHandlingService::class.java).to(InviteFriendHandlingServiceImpl::class.java)
        bind(InviteFriendUriRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(InviteFriendUriRepository::class.java).to(InviteFriendUriRepositoryImpl::class.java)
        bind(LandingServiceImpl::class.java).`in`(Singleton::class.java)
        bind(LandingService::class.java).to(LandingServiceImpl::class.java)
        bind(LoyaltyMemberRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyMemberRepository::class.java).to(LoyaltyMemberRepositoryImpl::class.java)
        // MainViewModelImpl is scoped, unlike the other view models bound in this module: every
        // class asking for MainViewModel gets the same object for as long as the injector lives.
        bind(MainViewModelImpl::class.java).`in`(Singleton::class.java)
        bind(MainViewModel::class.java).to(MainViewModelImpl::class.java)
        bind(StartupCinemaSelectionServiceImpl::class.java).`in`(Singleton::class.java)
        bind(StartupCinemaSelectionService::class.java).to(StartupCinemaSelectionServiceImpl::class.java)
        bind(StartupLoginServiceImpl::class.java).`in`(Singleton::class.java)
        bind(StartupLoginService::class.java).to(StartupLoginServiceImpl::class.java)
        bind(URIHandlingServiceImpl::class.java).`in`(Singleton::class.java)
        bind(URIHandlingService::class.java).to(URIHandlingServiceImpl::class.java)
        bind(UpcomingBookingServiceImpl::class.java).`in`(Singleton::class.java)
        bind(UpcomingBookingService::class.java).to(UpcomingBookingServiceImpl::class.java)
        bind(UserLoginStatusServiceImpl::class.java).`in`(Singleton::class.java)
        bind(UserLoginStatusService::class.java).to(UserLoginStatusServiceImpl::class.java)
        bind(VersionStatusServiceImpl::class.java).`in`(Singleton::class.java)
        bind(VersionStatusService::class.java).to(VersionStatusServiceImpl::class.java)
        // DiscountsRepository is single; it is a different class from the DiscountStorage bound
        // further down.
        bind(DiscountsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(DiscountsRepository::class.java).to(DiscountsRepositoryImpl::class.java)
        // OrderService resolves to OrderServiceImpl from the confirmation subpackage, one instance
        // per injector.
        bind(OrderServiceImpl::class.java).`in`(Singleton::class.java)
        bind(OrderService::class.java).to(OrderServiceImpl::class.java)
        // The confirmation button bar view model, the order summary view controller and the order
        // summary view model are unscoped.
        bind(IBookingConfirmationButtonBarViewModel::class.java).to(BookingConfirmationButtonBarViewModel::class.java)
        bind(OrderSummaryViewController::class.java).to(OrderSummaryViewControllerImpl::class.java)
        bind(OrderSummaryViewModel::class.java).to(OrderSummaryViewModelImpl::class.java)
        bind(IDisabledPaymentMethodViewModel::class.java).to(DisabledPaymentMethodViewModel::class.java)
        // PaymentErrorParser is unscoped, so each user gets its own parser unless the class
        // declares a scope.
        bind(PaymentErrorParser::class.java).to(PaymentErrorParserImpl::class.java)
        bind(PaymentOptionsListViewModel::class.java).to(PaymentOptionsListViewModelImpl::class.java)
        bind(ICustomerDetailViewModel::class.java).to(CustomerDetailViewModel::class.java)
        // Each payment option has its own interface and view model class, all linked without
        // scope, so each injection gets its own option view model unless its class declares a
        // scope.
        bind(IBraintreePaymentOptionViewModel::class.java).to(BraintreePaymentOptionViewModel::class.java)
        bind(ICreditCardPaymentOptionViewModel::class.java).to(CreditCardPaymentOptionViewModel::class.java)
        bind(IGiftCardPaymentOptionViewModel::class.java).to(GiftCardPaymentOptionViewModel::class.java)
        bind(ILoyaltyGiftCardPaymentOptionViewModel::class.java).to(LoyaltyGiftCardPaymentOptionViewModel::class.java)
        bind(ILoyaltyPaymentOptionViewModel::class.java).to(LoyaltyPaymentOptionViewModel::class.java)
        bind(IMasterpassPaymentOptionViewModel::class.java).to(MasterpassPaymentOptionViewModel::class.java)
        bind(ISavedCardPaymentOptionViewModel::class.java).to(SavedCardPaymentOptionViewModel::class.java)
        bind(OcbcPaymentOptionViewModel::class.java).to(OcbcPaymentOptionViewModelImpl::class.java)
        bind(QantasPointsPaymentOptionViewModel::class.java).to(QantasPointsPaymentOptionViewModelImpl::class.java)
        bind(WebRedirectPaymentOptionViewModel::class.java).to(WebRedirectPaymentOptionViewModelImpl::class.java)
        // The web redirect payment options repository and service are single.
        bind(WebRedirectPaymentOptionsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(WebRedirectPaymentOptionsRepository::class.java).to(WebRedirectPaymentOptionsRepositoryImpl::class.java)
        bind(WebRedirectPaymentOptionsServiceImpl::class.java).`in`(Singleton::class.java)
        bind(WebRedirectPaymentOptionsService::class.java).to(WebRedirectPaymentOptionsServiceImpl::class.java)
        // WebRedirectPaymentOptionsCache is scoped and serves the WebRedirectPaymentOptionsStorage
        // key, so all users of that storage key share the one cache object.
        bind(WebRedirectPaymentOptionsCache::class.java).`in`(Singleton::class.java)
        bind(WebRedirectPaymentOptionsStorage::class.java).to(WebRedirectPaymentOptionsCache::class.java)
        // TotalPartialPaymentViewModel is unscoped.
        bind(TotalPartialPaymentViewModel::class.java).to(TotalPartialPaymentViewModelImpl::class.java)
        // DiscountStorage resolves to one DiscountStorageImpl per injector.
        bind(DiscountStorageImpl::class.java).`in`(Singleton::class.java)
        bind(DiscountStorage::class.java).to(DiscountStorageImpl::class.java)
        // TicketListViewDataBuilder and TicketListViewModel are unscoped; TicketStorage below is
        // single.
        bind(TicketListViewDataBuilder::class.java).to(TicketListViewDataBuilderImpl::class.java)
        bind(TicketListViewModel::class.java).to(TicketListViewModelImpl::class.java)
        bind(TicketStorageImpl::class.java).`in`(Singleton::class.java)
        bind(TicketStorage::class.java).to(TicketStorageImpl::class.java)
        // TicketTypeListBuilder is unscoped, while the ticket type repository, service and storage
        // below are each scoped.
        bind(TicketTypeListBuilder::class.java).to(TicketTypeListBuilderImpl::class.java)
        bind(TicketTypeRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(TicketTypeRepository::class.java).to(TicketTypeRepositoryImpl::class.java)
        bind(TicketTypeServiceImpl::class.java).`in`(Singleton::class.java)
        bind(TicketTypeService::class.java).to(TicketTypeServiceImpl::class.java)
        bind(TicketTypeStorageImpl::class.java).`in`(Singleton::class.java)
        bind(TicketTypeStorage::class.java).to(TicketTypeStorageImpl::class.java)
        // TicketValidationService resolves to one scoped Impl.
        bind(TicketValidationServiceImpl::class.java).`in`(Singleton::class.java)
        bind(TicketValidationService::class.java).to(TicketValidationServiceImpl::class.java)
        // The third-party add-card and saved-cards view models are unscoped; the third-party
        // loyalty card repository and service are single.
        bind(ThirdPartyAddCardViewModel::class.java).to(ThirdPartyAddCardViewModelImpl::class.java)
        bind(ThirdPartyLoyaltyCardRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(ThirdPartyLoyaltyCardRepository::class.java).to(ThirdPartyLoyaltyCardRepositoryImpl::class.java)
        bind(ThirdPartySavedCardsViewModel::class.java).to(ThirdPartySavedCardsViewModelImpl::class.java)
        bind(ThirdPartyServiceImpl::class.java).`in`(Singleton::class.java)
        bind(ThirdPartyService::class.java).to(ThirdPartyServiceImpl::class.java)
        // ThirdPartyTicketStorage is linked without a scope, unlike the other storages in this
        // module, so each injection gets its own object unless the class declares a scope.
        bind(ThirdPartyTicketStorage::class.java).to(ThirdPartyTicketStorageSharedPreferencesImpl::class.java)
        // VoucherRepository and VoucherService each resolve to one scoped Impl.
        bind(VoucherRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(VoucherRepository::class.java).to(VoucherRepositoryImpl::class.java)
        bind(VoucherServiceImpl::class.java).`in`(Singleton::class.java)
        bind(VoucherService::class.java).to(VoucherServiceImpl::class.java)
        // The add-tip repository and service are single and AddTipViewModel is unscoped.
        bind(AddTipRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(AddTipRepository::class.java).to(AddTipRepositoryImpl::class.java)
        bind(AddTipServiceImpl::class.java).`in`(Singleton::class.java)
        bind(AddTipService::class.java).to(AddTipServiceImpl::class.java)
        bind(AddTipViewModel::class.java).to(AddTipViewModelImpl::class.java)
        // The tips configurations repository and storage are each scoped.
        bind(TipsConfigurationsRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(TipsConfigurationsRepository::class.java).to(TipsConfigurationsRepositoryImpl::class.java)
        bind(TipsConfigurationsStorageImpl::class.java).`in`(Singleton::class.java)
        bind(TipsConfigurationsStorage::class.java).to(TipsConfigurationsStorageImpl::class.java)
        // TitleManager is the scoped class and ITitleManager its interface.
        bind(TitleManager::class.java).`in`(Singleton::class.java)
        bind(ITitleManager::class.java).to(TitleManager::class.java)
        // The order id repository and storage are single.
        bind(OrderIdRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(OrderIdRepository::class.java).to(OrderIdRepositoryImpl::class.java)
        bind(OrderIdStorageImpl::class.java).`in`(Singleton::class.java)
        bind(OrderIdStorage::class.java).to(OrderIdStorageImpl::class.java)
        // Third key for UserSessionManagerImpl, after IUserSessionService and UserSessionProvider;
        // all three give the same scoped object.
        bind(UserSessionManager::class.java).to(UserSessionManagerImpl::class.java)
        // The modal text entry repository is single and its view model is unscoped, so separate
        // view models that inject the repository all see the same one.
        bind(ModalTextEntryRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(ModalTextEntryRepository::class.java).to(ModalTextEntryRepositoryImpl::class.java)
        bind(ModalTextEntryViewModel::class.java).to(ModalTextEntryViewModelImpl::class.java)
        // CardWalletViewModel is unscoped.
        bind(CardWalletViewModel::class.java).to(CardWalletViewModelImpl::class.java)
        // The watch list API and repository are each one instance per injector.
        bind(WatchListApiImpl::class.java).`in`(Singleton::class.java)
        bind(WatchListApi::class.java).to(WatchListApiImpl::class.java)
        bind(WatchListRepositoryImpl::class.java).`in`(Singleton::class.java)
        bind(WatchListRepository::class.java).to(WatchListRepositoryImpl::class.java)
        // HistoricalSearchService and SearchManager are scoped classes behind I-prefixed
        // interfaces.
        bind(HistoricalSearchService::class.java).`in`(Singleton::class.java)
        bind(IHistoricalSearchService::class.java).to(HistoricalSearchService::class.java)
        bind(SearchManager::class.java).`in`(Singleton::class.java)
        bind(ISearchManager::class.java).to(SearchManager::class.java)
        // CdnUrlHelper resolves to one scoped Impl.
        bind(CdnUrlHelperImpl::class.java).`in`(Singleton::class.java)
        bind(CdnUrlHelper::class.java).to(CdnUrlHelperImpl::class.java)
        // From the OData API down to the ticketing API, each API class is scoped, so every class
        // calling one of these APIs uses the same object.
        bind(ODataApiImpl::class.java).`in`(Singleton::class.java)
        bind(ODataApi::class.java).to(ODataApiImpl::class.java)
        bind(CustomerService::class.java).`in`(Singleton::class.java)
        bind(ICustomerService::class.java).to(CustomerService::class.java)
        bind(PaymentApiImpl::class.java).`in`(Singleton::class.java)
        bind(PaymentApi::class.java).to(PaymentApiImpl::class.java)
        bind(RestBookingApi::class.java).`in`(Singleton::class.java)
        bind(IRestBookingApi::class.java).to(RestBookingApi::class.java)
        bind(RestDataApiImpl::class.java).`in`(Singleton::class.java)
        bind(IRestDataApi::class.java).to(RestDataApiImpl::class.java)
        bind(RestDataV2ApiImpl::class.java).`in`(Singleton::class.java)
        bind(RestDataV2Api::class.java).to(RestDataV2ApiImpl::class.java)
        // The date-and-id and HMAC header providers are single instances.
        bind(DateAndIdProviderImpl::class.java).`in`(Singleton::class.java)
        bind(DateAndIdProvider::class.java).to(DateAndIdProviderImpl::class.java)
        bind(HmacProviderImpl::class.java).`in`(Singleton::class.java)
        bind(HmacProvider::class.java).to(HmacProviderImpl::class.java)
        bind(LoyaltyV1ApiImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyV1Api::class.java).to(LoyaltyV1ApiImpl::class.java)
        bind(LoyaltyV2ApiImpl::class.java).`in`(Singleton::class.java)
        bind(LoyaltyV2Api::class.java).to(LoyaltyV2ApiImpl::class.java)
        bind(RestTicketingApiImpl::class.java).`in`(Singleton::class.java)
        bind(IRestTicketingApi::class.java).to(RestTicketingApiImpl::class.java)
        // StateMachine serves both IStateMachine and IStateMachineActions; since only the class is
        // scoped, both keys give the one state machine, and the two interfaces act on one object.
        bind(StateMachine::class.java).`in`(Singleton::class.java)
        bind(IStateMachine::class.java).to(StateMachine::class.java)
        bind(IStateMachineActions::class.java).to(StateMachine::class.java)
        // StateMachineStorage resolves to one scoped Impl, while TransitionFactory below is
        // unscoped.
        bind(StateMachineStorageImpl::class.java).`in`(Singleton::class.java)
        bind(StateMachineStorage::class.java).to(StateMachineStorageImpl::class.java)
        bind(TransitionFactory::class.java).to(TransitionFactoryImpl::class.java)
        // The booking component view models from here to ShareImageViewModel are all unscoped.
        bind(BookingPrepareStatusViewModel::class.java).to(BookingPrepareStatusViewModelImpl::class.java)
        bind(IBookingConfirmationViewModel::class.java).to(BookingConfirmationViewModel::class.java)
        bind(IBookingDetailConcessionViewModel::class.java).to(BookingDetailConcessionViewModel::class.java)
        bind(IBookingInfoStartMyOrderViewModel::class.java).to(BookingInfoStartMyOrderViewModel::class.java)
        bind(InviteViewModel::class.java).to(InviteViewModelImpl::class.java)
        bind(LinkedConcessionBookingViewModel::class.java).to(LinkedConcessionBookingViewModelImpl::class.java)
        bind(LinkedTicketBookingViewModel::class.java).to(LinkedTicketBookingViewModelImpl::class.java)
        bind(PickupViewModel::class.java).to(PickupViewModelImpl::class.java)
        bind(PrimaryInfoViewModel::class.java).to(PrimaryInfoViewModelImpl::class.java)
        bind(ShareImageViewModel::class.java).to(ShareImageViewModelImpl::class.java)
        // The error and snackbar presenters are unscoped, so each class injecting one gets its own
        // unless its class declares a scope.
        bind(IErrorPresenter::class.java).to(ErrorPresenterImpl::class.java)
        bind(ISnackbarPresenter::class.java).to(SnackbarPresenterImpl::class.java)
        // MobileApi and NewMobileApi are interfaces from the mobileApi package, implemented by
        // classes in this app's service package, each one instance per injector.
        bind(MobileApiImpl::class.java).`in`(Singleton::class.java)
        bind(MobileApi::class.java).to(MobileApiImpl::class.java)
        bind(NewMobileApiImpl::class.java).`in`(Singleton::class.java)
        bind(NewMobileApi::class.java).to(NewMobileApiImpl::class.java)
        // CustomerDetailsStorage resolves to one scoped Impl.
        bind(CustomerDetailsStorageImpl::class.java).`in`(Singleton::class.java)
        bind(CustomerDetailsStorage::class.java).to(CustomerDetailsStorageImpl::class.java)
    }

    @Provides
    @Singleton
    fun sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * addNetworkInterceptor rather than addInterceptor puts EtagNetworkInterceptor on each request
     * as it goes out on the network, redirects included, and skips it for responses served from a
     * cache; being single, the client keeps one connection pool for the whole app.
     */
    @Provides
    @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder().addNetworkInterceptor(EtagNetworkInterceptor()).build()

    /** The one database helper, as the application opens it. */
    @Provides
    @Singleton
    fun vistaDbHelper(): VistaDbHelper = OpenHelperManager.getHelper(application, VistaDbHelper::class.java)

    /**
     * Picasso.with returns the library's own process-wide instance, so this binding and any direct
     * Picasso.with call use the same loader and its memory cache.
     */
    @Provides
    @Singleton
    fun picasso(): Picasso = Picasso.with(application)
}
