/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): runs the measurement scripts in a session's web view. */
package unnamed;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScriptInjector {
    private static final ScriptInjector INSTANCE = new ScriptInjector();

    static ScriptInjector getInstance() {
        return INSTANCE;
    }

    void initialize(WebView view, String sessionId) {
        run(view, "window.omidSessionId=" + JSONObject.quote(sessionId) + ";");
    }

    void injectScript(WebView view, String url, String key) {
        run(view, "var s=document.createElement('script');s.src=" + JSONObject.quote(url)
                + ";s.id=" + JSONObject.quote(key) + ";document.head.appendChild(s);");
    }

    void call(WebView view, String method, Object... args) {
        String list = new JSONArray(java.util.Arrays.asList(args)).toString();
        run(view, "if(window.omidBridge){omidBridge." + method + ".apply(null," + list + ");}");
    }

    private void run(WebView view, String script) {
        if (view != null) {
            view.evaluateJavascript(script, null);
        }
    }
}
