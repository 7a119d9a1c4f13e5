/*
 * Stand-in for the JS-bridge web view library (com.github.lzyzsd:jsbridge), which is published on JitPack only.
 * A native handler the page can call by name; see BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** Called on the main thread with the page's data; answer the page through the function. */
    void handler(String data, CallBackFunction function);
}
