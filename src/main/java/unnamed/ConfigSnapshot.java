/*
 * Read access to placement settings, looked up by placement name.
 */
package unnamed;

/** The ad config as loaded: each placement's settings by name. */
public interface ConfigSnapshot {
    PlacementConfig getPlacementConfig(String name);
}
