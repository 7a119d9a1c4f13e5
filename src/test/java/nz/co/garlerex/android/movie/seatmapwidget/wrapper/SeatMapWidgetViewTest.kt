/*
 * Drives SeatMapWidgetView's JavaScript bridge inside Robolectric without a real page. pageLoaded
 * fires the WebView client's onPageFinished, sentToPage reads the last script the view evaluated,
 * and fromPage calls the native interface as the page would. Each test loads the map first, so the
 * view holds its data and handler before the page reports loaded. Requests carry a callbackId, and
 * answers echo it as responseId; this is how a reply finds its listener.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper

import android.app.Application
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import org.json.JSONObject
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.RuleViolations
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapViolatedSeatSelectionRule
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The seat map's bridge: the view configures the page once it has loaded, and the page's events
 * and answers (load, seat taps, validation, selection by id) reach the app's handlers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeatMapWidgetViewTest {

    /**
     * The handler appends an ids list then a status for a seat tap, and a status alone for the
     * load result, so the list keeps the order of arrival.
     */
    private val events = mutableListOf<Any?>()
    private val handler = object : SeatMapWidgetViewHandler {
        override fun onWidgetStartResult(status: SeatMapWidgetViewStatus) { events += status }
        override fun onWidgetSeatSelected(seats: List<SeatMapSeat>?, status: SeatMapWidgetViewStatus) { events += seats?.map { it.id }; events += status }
    }
    private val view = SeatMapWidgetView(RuntimeEnvironment.getApplication())
    private val data = Gson().fromJson("""{"theme":"dark","customConfigUrl":"custom.json"}""", SeatMapMobileData::class.java)

    /**
     * The cast throws if the view's first child is not its BridgeWebView.
     */
    private val webView get() = view.getChildAt(0) as BridgeWebView

    /** The page finishes loading: the bridge script goes in and the waiting calls go out. */
    private fun pageLoaded() = shadowOf(webView).webViewClient.onPageFinished(webView, "seat_picker.html")

    /** The last message the view sent to the page. */
    private fun sentToPage(): JSONObject {
        // The script calls _receive with the message. The text between the call's brackets is
        // parsed as the value of m, which yields it as a string, and that string is parsed again
        // as the message.
        val script = shadowOf(webView).lastEvaluatedJavascript
        return JSONObject(JSONObject("{\"m\":" + script.substringAfter("_receive(").substringBeforeLast(");") + "}").getString("m"))
    }

    /** The page sends a message to the native side. */
    private fun fromPage(message: JSONObject) {
        val endpoint = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative")
        // send is found and called reflectively, with access forced, because the test does not
        // know the interface object's class.
        endpoint.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(endpoint, message.toString())
        // Idling the main looper runs anything the view posted there, so the handlers have fired
        // before the test asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun configuresThePageAndForwardsLoadAndTaps() {
        view.loadSeatMap(data, handler)
        pageLoaded()

        val configure = sentToPage()
        assertEquals("configureSeatMap", configure.getString("handlerName"))
        // The configure message carries the data given to loadSeatMap, here including its
        // customConfigUrl.
        assertTrue(configure.getString("data").contains("custom.json"))

        // success false is reported to the handler as LoadingFailed.
        fromPage(JSONObject().put("handlerName", "widgetLoaded").put("data", """{"success":false}"""))
        fromPage(JSONObject().put("handlerName", "seatSelected").put("callbackId", "page_1").put("data",
            """{"seats":[{"id":"A1","areaCategoryId":"0000000001","position":{"areaNumber":1,"columnNumber":2,"rowNumber":1},"seatGroupIds":[],"label":"1","rowLabel":"A","type":"NORMAL"}]}"""))

        // A tap reaches the handler as the seats' ids followed by SelectionChanged.
        assertEquals(listOf(SeatMapWidgetViewStatus.LoadingFailed, listOf("A1"), SeatMapWidgetViewStatus.SelectionChanged), events)
        // The page's callbackId page_1 comes back as the answer's responseId, so the page can
        // match the reply to its call.
        assertEquals("page_1", sentToPage().getString("responseId"))
    }

    @Test
    fun validationAndSelectionAnswersReachTheirListeners() {
        view.loadSeatMap(data, handler)
        pageLoaded()
        var validation: Pair<Boolean, List<SeatMapViolatedSeatSelectionRule>?>? = null
        var selection: SetSelectedSeatResult? = null

        view.validateSeatSelections(object : SeatMapWidgetViewValidationHandler {
            override fun onWidgetValidated(valid: Boolean, violations: List<SeatMapViolatedSeatSelectionRule>?) { validation = valid to violations }
        })
        val validate = sentToPage()
        assertEquals("validateSelection", validate.getString("handlerName"))
        // The reply is routed to the validation listener by echoing the request's callbackId as
        // responseId.
        fromPage(JSONObject().put("responseId", validate.getString("callbackId")).put("responseData",
            """{"status":false,"violations":[{"name":"MustFillSofaSeats","message":"Fill the sofa"}]}"""))

        view.setSelectedIds(listOf("A1", "A2"), object : OnSeatSelectedResult {
            override fun onResult(result: SetSelectedSeatResult) { selection = result }
        })
        val select = sentToPage()
        // The ids go to the page as the text of a JSON array.
        assertEquals("""["A1","A2"]""", select.getString("data"))
        fromPage(JSONObject().put("responseId", select.getString("callbackId")).put("responseData", """{"success":true}"""))

        // status false becomes valid false, and the violation name maps to its RuleViolations
        // constant with its message.
        assertEquals(false to listOf(SeatMapViolatedSeatSelectionRule(RuleViolations.MustFillSofaSeats, "Fill the sofa")), validation)
        assertEquals(true, selection?.success)
    }
}
