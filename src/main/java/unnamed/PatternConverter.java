/*
 * Converts between a lock pattern's cell list and a char array, both directions, using a Context.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import secret.applock.lockpattern.LockPatternView;

public interface PatternConverter {

    char[] decodePattern(Context context, List<LockPatternView.Cell> cells);

    List<LockPatternView.Cell> encodePattern(Context context, char[] pattern);

}
