/*
 * A callback with no arguments and no result, run through execute.
 */
package unnamed;

public interface VoidCallback {
  public void execute();
}
