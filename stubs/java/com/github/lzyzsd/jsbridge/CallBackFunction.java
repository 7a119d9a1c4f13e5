/*
 * Stand-in for the JS-bridge web view library (com.github.lzyzsd:jsbridge), which is published on JitPack only.
 * Carries an answer across the bridge; see BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
