/*
 * Contract for turning a View into JSON and reporting it with custom data. The callback receives
 * the view, this bridge, the custom data and an isReported flag.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface ViewJsonBridge {
    interface ViewProcessedCallback {
        public void onViewProcessed(View view, ViewJsonBridge instance,
                JSONObject customData, boolean isReported);
    }

    JSONObject extractJson(View view);
    void reportView(View view,
            JSONObject customData,
            ViewProcessedCallback callback,
            boolean includeScreenshot,
            boolean isUserTriggered);
}
