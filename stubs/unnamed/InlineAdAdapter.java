/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): the class of its inline ad adapter, which the inline placement registers. No such adapter is here
   (it is no ad adapter), so no adapter is found for inline content and the ad does not fill. */
package unnamed;

public class InlineAdAdapter {
}
