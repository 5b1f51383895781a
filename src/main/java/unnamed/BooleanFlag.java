/*
 * Wraps one public, mutable boolean so holders can share and flip it.
 */
package unnamed;

public class BooleanFlag {
    public boolean enabled;

    public BooleanFlag(final boolean b) {
        enabled = b;
    }
}
