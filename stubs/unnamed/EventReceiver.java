/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): a receiver that tells whether an event is to be dispatched. */
package unnamed;

public interface EventReceiver {
    boolean accept(String topic, Object data);
}
