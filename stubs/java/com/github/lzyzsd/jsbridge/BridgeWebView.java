/*
 * Stand-in for the JS-bridge web view library (com.github.lzyzsd:jsbridge), which is published on JitPack only.
 * Only what the app calls: the constructor, registerHandler and callHandler.
 *
 * A WebView whose page and native code call each other's named handlers with string data and answers.
 * When a page has loaded, this view installs `window.WebViewJavascriptBridge` in it and fires the document
 * event `WebViewJavascriptBridgeReady`. The page side:
 *   WebViewJavascriptBridge.init(function (data, respond) { ... });  (the handler of messages that name none)
 *   WebViewJavascriptBridge.registerHandler(name, function (data, respond) { ... respond(answer); });
 *   WebViewJavascriptBridge.callHandler(name, data, function (answer) { ... });
 * Data and answers travel as strings (other values are sent as JSON text). Native calls made before the page
 * has loaded, or before the page registers the handler, wait and are delivered then.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /** The page side of the bridge, installed after each page load. */
    private static final String BRIDGE_SCRIPT = "(function () {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var handlers = {}, waiting = {}, answers = {}, seq = 0, defaultHandler = null;\n"
            + "  function text(v) { return v === undefined || v === null ? null : (typeof v === 'string' ? v : JSON.stringify(v)); }\n"
            + "  function send(msg) { window." + NATIVE_NAME + ".send(JSON.stringify(msg)); }\n"
            + "  function deliver(msg) {\n"
            + "    var respond = function (answer) { if (msg.callbackId) { send({responseId: msg.callbackId, responseData: text(answer)}); } };\n"
            + "    (handlers[msg.handlerName] || defaultHandler)(msg.data, respond);\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: function (handler) { defaultHandler = handler; },\n"
            + "    registerHandler: function (name, handler) {\n"
            + "      handlers[name] = handler;\n"
            + "      var queued = waiting[name] || []; delete waiting[name];\n"
            + "      queued.forEach(deliver);\n"
            + "    },\n"
            + "    callHandler: function (name, data, onAnswer) {\n"
            + "      var msg = {handlerName: name, data: text(data)};\n"
            + "      if (onAnswer) { msg.callbackId = 'page_' + (++seq); answers[msg.callbackId] = onAnswer; }\n"
            + "      send(msg);\n"
            + "    },\n"
            + "    _receive: function (json) {\n"
            + "      var msg = JSON.parse(json);\n"
            + "      if (msg.responseId) { var a = answers[msg.responseId]; delete answers[msg.responseId]; if (a) { a(msg.responseData); } return; }\n"
            + "      if (handlers[msg.handlerName] || !msg.handlerName && defaultHandler) { deliver(msg); } else { (waiting[msg.handlerName] = waiting[msg.handlerName] || []).push(msg); }\n"
            + "    }\n"
            + "  };\n"
            + "  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));\n"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> answers = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Messages for the page; null once the page has loaded and they have been sent. */
    private List<String> beforeLoad = new ArrayList<>();
    private long seq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageEndpoint(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_SCRIPT, null);
                List<String> queued = beforeLoad;
                beforeLoad = null;
                if (queued != null) {
                    for (String message : queued) {
                        post(message);
                    }
                }
            }
        });
    }

    /** Lets the page call {@code handler} under {@code name}. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Calls the page's handler {@code name} with {@code data}; its answer goes to {@code callBack}. */
    public void callHandler(String name, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
            if (callBack != null) {
                String id = "native_" + (++seq);
                answers.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (beforeLoad != null) {
            beforeLoad.add(message.toString());
        } else {
            post(message.toString());
        }
    }

    private void post(String message) {
        evaluateJavascript("window.WebViewJavascriptBridge._receive(" + JSONObject.quote(message) + ");", null);
    }

    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                CallBackFunction callBack = answers.remove(message.getString("responseId"));
                if (callBack != null) {
                    callBack.onCallBack(stringOrNull(message, "responseData"));
                }
                return;
            }
            // A message without handlerName makes getString throw and is only logged, whereas the
            // jsbridge library hands such messages to its default native handler.
            String name = message.getString("handlerName");
            final String callbackId = stringOrNull(message, "callbackId");
            BridgeHandler handler = handlers.get(name);
            CallBackFunction respond = answer -> {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", answer);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                post(response.toString());
            };
            // An unknown name is logged here and answered with null, whereas the jsbridge library
            // calls no handler and sends no answer.
            if (handler == null) {
                Log.w(TAG, "no native handler registered for " + name);
                respond.onCallBack(null);
            } else {
                handler.handler(stringOrNull(message, "data"), respond);
            }
        } catch (JSONException e) {
            Log.e(TAG, "unreadable message from the page: " + json, e);
        }
    }

    private static String stringOrNull(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    /** Called by the page on the web view's own thread; the message is handled on the main thread. */
    private final class PageEndpoint {
        @JavascriptInterface
        public void send(final String json) {
            mainThread.post(() -> receive(json));
        }
    }
}
