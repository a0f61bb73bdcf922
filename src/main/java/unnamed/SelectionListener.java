/*
 * Callback that receives a count when a selection changes.
 */
package unnamed;

public interface SelectionListener {
	void onSelectionChanged(int count);
}
