package unnamed;

/**
 * Callback invoked when a group is clicked.
 */
public interface OnGroupClickListener {

    /**
     * Called when a group is clicked.
     *
     * @param groupPosition The group position that was clicked
     */
    boolean onGroupClick(int groupPosition);
}
