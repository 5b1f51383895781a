/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): the requests made for each placement id. */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PlacementRegistry {
    static final Map<String, AdRequest2> requests = new ConcurrentHashMap<>();

    static AdRequest2 getRequest(String placementId) {
        return requests.get(placementId);
    }
}
