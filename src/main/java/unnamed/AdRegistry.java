/*
 * Maps a provider to the callback of the load it is currently serving.
 */
package unnamed;

/** Hands each provider the callback of the load it serves. */
public interface AdRegistry {
    AdCallback getCallback(AdProvider provider);
}
