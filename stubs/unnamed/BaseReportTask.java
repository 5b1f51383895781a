/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): a background task that publishes a state payload to the sessions named by their ids. */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.HashSet;

public abstract class BaseReportTask extends AsyncTask<Object, Void, Object> {
    protected final TaskRunner.StateProvider stateProvider;
    protected final HashSet<String> targetIds;
    protected final JSONObject payload;
    protected final long timestamp;

    public BaseReportTask(TaskRunner.StateProvider stateProvider, HashSet<String> targetIds, JSONObject payload, long timestamp) {
        this.stateProvider = stateProvider;
        this.targetIds = targetIds;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    protected void onResult(String result) {
    }
}
