/*
 * Returns a new empty ArrayList, its element type inferred from the caller.
 */
package unnamed;

import java.util.ArrayList;

public class ListUtils {
	public static <E extends Object> ArrayList<E> newList() {
		return new ArrayList<E>();
	}
}
