/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): a part of a native ad that binds to a view. */
package unnamed;

public interface Bindable {
}
