package unnamed;

/**
 * Interface for exposing size information.
 */
public interface Sizeable extends Component {
    /**
     * Get the width.
     *
     * @return the width
     */
    int getWidth();

    /**
     * Get the height.
     *
     * @return the height
     */
    int getHeight();
}
