/*
 * Random-number helpers built on one shared java.util.Random.
 */
package unnamed;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    public static int nextInt(int n) {
        // n must be positive, or Random throws IllegalArgumentException; the result lies in
        // 0..n-1.
        return random.nextInt(n);
    }

    public static int[] shuffledIndices(int n) {
        int[] result = intRange(0, n);
        // Fisher–Yates: each step swaps slot i with a random j in 0..i, so every ordering is
        // equally likely. For example, n=3 runs i=2 and then i=1, and n of 0 or 1 returns the
        // range unchanged.
        for (int i = n - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = result[i];
            result[i] = result[j];
            result[j] = t;
        }
        return result;
    }

    public static int[] intRange(int from, int to) {
        // to is exclusive and a reversed range gives an empty array; for example, (2,5) gives
        // [2,3,4] and (5,2) gives [].
        int[] result = new int[Math.max(0, to - from)];
        for (int i = 0; i < result.length; i++) {
            result[i] = from + i;
        }
        return result;
    }
}
