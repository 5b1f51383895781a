/* Stand-in for the IAB Open Measurement SDK (repackaged, obfuscated names as the copies name them; not served here): the runner of its report tasks, which keeps the state last published. */
package unnamed;

import org.json.JSONObject;

public final class TaskRunner {
    public interface StateProvider {
        JSONObject getLastState();

        void setLastState(JSONObject state);
    }
}
