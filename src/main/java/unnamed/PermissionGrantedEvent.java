/*
 * A marker class with no fields; only its type carries meaning.
 */
package unnamed;

public class PermissionGrantedEvent {
}
