/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): a component of a native ad. */
package unnamed;

public interface Component {
}
