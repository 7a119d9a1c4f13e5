/*
 * Shows a seat map web page inside a bridged WebView and passes data between native code and page
 * scripts as JSON through Gson. loadSeatMap must run first: it replaces any earlier web view,
 * loads the page, registers the seatSelected and widgetLoaded handlers the page calls, stores the
 * handler they report to, then sends the configuration. setSelectedIds and validateSeatSelections
 * call named page handlers and decode the JSON replies into results for the given listener. Before
 * loadSeatMap these calls do nothing because webView is null. show and hide only toggle the web
 * view's visibility.
 */
package nz.co.garlerex.android.movie.seatmapwidget.wrapper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson

import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapLoadResult
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapSelectSeatResult
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.result.SeatMapValidationResult
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapMobileData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat

import nz.co.garlerex.android.movie.abc.R

class SeatMapWidgetView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SeatMapWidget {

    /**
     * Recreated on each loadSeatMap and null until the first call, so the safe calls skip every
     * bridge call made before then.
     */
    private var webView: BridgeWebView? = null

    /**
     * Receives load and selection events from the page; replaced on each loadSeatMap so events go
     * to the latest handler.
     */
    private var widgetHandler: SeatMapWidgetViewHandler? = null

    override fun hide() {
        webView?.visibility = View.GONE
    }

    override fun loadSeatMap(seatMapMobileData: SeatMapMobileData, handler: SeatMapWidgetViewHandler) {
        // Removing the previous web view first keeps a single web view child, so the page from an
        // earlier load is no longer shown.
        if (webView != null) {
            removeView(webView)
        }

        webView = BridgeWebView(context)
        webView!!.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        addView(webView)

        // Web contents debugging is a process-wide WebView switch, turned on here only when the
        // app is debuggable.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        webView = getChildAt(0) as? BridgeWebView
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.webChromeClient = WebChromeClient()

        webView?.loadUrl(context.getString(R.string.seat_picker_html_path))
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The page is loaded without the cache, so each load reads the current seat map files.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.domStorageEnabled = true

        // Handlers read widgetHandler only when the page calls them, by which time the next line
        // has assigned it.
        registerNativeHandlers()

        widgetHandler = handler

        // The whole mobile data object is serialized and handed to the page's configureSeatMap
        // handler.
        val json: String = Gson().toJson(seatMapMobileData)
        if (json != null) {
            invokeConfigureSeatMapOnBridge(json)
        }
    }

    override fun setSelectedIds(selectedSeatIds: List<String>, listener: OnSeatSelectedResult) {
        val json: String = Gson().toJson(selectedSeatIds)
        invokeSetSelectedSeatIdsOnBridge(json, listener)
    }

    override fun show() {
        webView?.visibility = View.VISIBLE
    }

    override fun validateSeatSelections(handler: SeatMapWidgetViewValidationHandler) {
        invokeValidateSeatSelectionOnBridge(handler)
    }

    private fun invokeConfigureSeatMapOnBridge(json: String?) {
        if (json == null) return

        // The reply is ignored; whether loading succeeded arrives separately through the
        // widgetLoaded handler.
        webView?.callHandler("configureSeatMap", json, object : CallBackFunction {
            override fun onCallBack(data: String?) {
            }
        })
    }

    private fun invokeSetSelectedSeatIdsOnBridge(json: String, listener: OnSeatSelectedResult) {
        webView?.callHandler("setSelectedSeats", json, object : CallBackFunction {
            override fun onCallBack(data: String?) {
                // The reply becomes a SetSelectedSeatResult with success and an optional error,
                // and is passed to the listener unchanged.
                val result = Gson().fromJson(data, SetSelectedSeatResult::class.java)
                listener.onResult(result)
            }
        })
    }

    private fun invokeValidateSeatSelectionOnBridge(handler: SeatMapWidgetViewValidationHandler) {
        webView?.callHandler("validateSelection", "", object : CallBackFunction {
            override fun onCallBack(data: String?) {
                val result = extractValidationResult(data)
                // A null reply counts as a failed validation with no violations: data null gives
                // onWidgetValidated(false, null).
                handler.onWidgetValidated(result?.status ?: false, result?.violations)
            }
        })
    }

    private fun registerNativeHandlers() {
        webView?.registerHandler("seatSelected", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction) {
                // The page gets an acknowledgement string before the selection is decoded and
                // forwarded.
                function.onCallBack("seatSelected" + " exe, response data from native")

                val seats = extractSelectedSeats(data)
                // Every callback reports SelectionChanged, with the decoded seat list or null when
                // the page sent no data.
                widgetHandler?.onWidgetSeatSelected(seats, SeatMapWidgetViewStatus.SelectionChanged)
            }
        })

        webView?.registerHandler("widgetLoaded", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction) {
                val result = Gson().fromJson(data, SeatMapLoadResult::class.java)
                // success true maps to LoadingComplete and false to LoadingFailed.
                widgetHandler?.onWidgetStartResult(if (result.success) SeatMapWidgetViewStatus.LoadingComplete else SeatMapWidgetViewStatus.LoadingFailed)
            }
        })
    }

    private fun extractValidationResult(jsonResult: String?): SeatMapValidationResult? {
        if (jsonResult == null) return null
        return Gson().fromJson(jsonResult, SeatMapValidationResult::class.java)
    }

    /**
     * Returns null for null input, otherwise the seats of the decoded SeatMapSelectSeatResult.
     */
    private fun extractSelectedSeats(jsonResult: String?): List<SeatMapSeat>? {
        if (jsonResult == null) return null
        val result = Gson().fromJson(jsonResult, SeatMapSelectSeatResult::class.java)
        return result?.seats
    }
}
