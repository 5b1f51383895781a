/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): publishes an ad session's data and state to the session's web view. */
package unnamed;

import android.webkit.WebView;

import com.a.a.a.a.b.c;
import com.a.a.a.a.b.l;

import org.json.JSONObject;

public abstract class SessionPublisher {
    private WebViewReference webView = new WebViewReference(null);

    public abstract void addData(l configuration, c context);

    public void setWebView(WebView view) {
        webView = new WebViewReference(view);
    }

    public WebView getWebView() {
        return webView.get();
    }

    void startSession(l configuration, c context, JSONObject data) {
        ScriptInjector.getInstance().call(getWebView(), "startSession", data);
    }

    public void publishState(String state, long timestamp) {
        ScriptInjector.getInstance().call(getWebView(), "setState", state, timestamp);
    }

    public void onReady() {
    }

    public void onDestroy() {
        webView.clear();
    }
}
