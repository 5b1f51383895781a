/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): the ad class `InlineAd` that a placement registers its adapters for. */
package unnamed;

public class InlineAd {
}
