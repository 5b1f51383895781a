package unnamed;

// Given to the app list: with one set, a click on a row toggles its selection.
public interface ItemClickListener {
}
