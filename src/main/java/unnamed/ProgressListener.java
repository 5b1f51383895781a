/*
 * A single-method callback that the security scan reports through.
 */
package unnamed;

// Told how far the security scan has got: the percentage done and the app being scanned.
public interface ProgressListener {
    void updateProgressInfo(int progress, String name);
}
