/*
 * Background reporting task. It skips a payload equal to the last stored state; otherwise it
 * records the payload and returns its string form. On completion, a non-empty result is published
 * with the task timestamp to each registered session whose id is in the target ids. The base class
 * then handles the result.
 */
package unnamed;

import android.text.TextUtils;

import com.sdk.tracking.core.internal.session.TrackedSession;

import java.util.HashSet;

import org.json.JSONObject;

public class ReportTask extends BaseReportTask {

    public ReportTask(TaskRunner.StateProvider callback, HashSet<String> eventNames, JSONObject eventData, long timestamp) {
        super(callback, eventNames, eventData, timestamp);
    }

    private void dispatchToListeners(String eventId) {
        SessionRegistry instance = SessionRegistry.getInstance();
        // When the registry is absent, no session is notified.
        if (instance != null) {
            for (TrackedSession listener : instance.getSessions()) {
                if (targetIds.contains(listener.getId())) {
                    listener.getStatePublisher().publishState(eventId, timestamp);
                }
            }
        }
    }

    @Override
    protected void onResult(String eventId) {
        // A null result from a duplicate payload skips dispatch, but super.onResult still runs.
        if (!TextUtils.isEmpty(eventId)) {
            this.dispatchToListeners(eventId);
        }
        super.onResult(eventId);
    }

    protected String executeInBackground(Object... params) {
        // skip when the payload equals the last stored state
        if (JsonUtils.isSame(payload, stateProvider.getLastState())) {
            return null;
        } else {
            // The payload is recorded before returning, so a later task with an equal payload is
            // skipped.
            stateProvider.setLastState(payload);
            return payload.toString();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.executeInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns only a String or null.
        onResult((String) result);
    }
}
