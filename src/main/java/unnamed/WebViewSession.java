/*
 * Session publisher backed by a JavaScript-enabled WebView. onReady creates the view, initializes
 * the ScriptInjector with the session id, and injects each script's URL under its map key, then
 * records the creation time. addData copies the custom data entries into a JSONObject before
 * starting the session. onDestroy hands the view to a delayed task that destroys it, and clears
 * the field at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import com.a.a.a.a.b.c;
import com.a.a.a.a.b.k;
import com.a.a.a.a.b.l;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WebViewSession extends SessionPublisher {
    private final Map<String, k> scripts;
    private final String sessionId;
    private WebView webView;
    private Long startTime = null;
    public WebViewSession(Map<String,k> scripts, String sessionId){
        this.scripts = scripts;
        this.sessionId = sessionId;
    }

    @Override
    public void addData(l partner, c customData) {
        JSONObject data = new JSONObject();
        Map<String, k> dataMap = customData.d();

        for (String key : dataMap.keySet()) {
            JsonUtils.put(data, key, dataMap.get(key));
        }

        startSession(partner, customData, data);
    }

    @Override
    public void onReady(){
        super.onReady();
        createWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after a delay of at least two seconds.
        long delay = 4000L;
        if(startTime != null) {
            // Example: destroyed 1.5 s after creation gives 4000 - 1500 = 2500 ms. Destroyed after
            // 3 s gives 1000, which is raised to 2000. With no creation time the delay is 0, which
            // is also raised to 2000.
            delay -= TimeUnit.MILLISECONDS.convert(TimeSource.nanoTime() - startTime, TimeUnit.NANOSECONDS);
        } else {
            delay -= 4000L;
        }

        delay = Math.max(delay, 2000L);
        // A no-argument Handler binds to the calling thread's looper, so onDestroy must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // The view is captured in the Runnable before the field is set to null, so the delayed
            // task still holds it.
            final WebView view = webView;

            @Override
            public void run() {
                view.destroy();
            }
        }, delay);

        webView = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void createWebView() {
        webView = new WebView(ContextProvider.getInstance().getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        setWebView(webView);
        ScriptInjector.getInstance().initialize(webView, sessionId);

        for (String key : scripts.keySet()) {
            k resource = scripts.get(key);
            String scriptUrl = resource.c().toExternalForm();
            ScriptInjector.getInstance().injectScript(webView, scriptUrl, key);
        }

        // Recorded after all scripts are injected; onDestroy measures the view's lifetime from
        // this point.
        startTime = TimeSource.nanoTime();
    }
}
