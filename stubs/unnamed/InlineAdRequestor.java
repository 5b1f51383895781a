/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): the requestor class of inline ads, named by the inline ad request. */
package unnamed;

public class InlineAdRequestor {
}
