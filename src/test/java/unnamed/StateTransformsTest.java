/*
 * Checks three transforms that rewrite a KeccakState of 179 public long fields, word0 to word178,
 * in place. The test sets and reads those fields through reflection, calls apply with both
 * arguments null, and compares chosen output words with formulas written out by hand. A last test
 * shows every transform works bit by bit: each output bit depends only on input bits at the same
 * position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class StateTransformsTest {

    /**
     * getField finds public fields only, so each wordN must stay public.
     */
    private static Field field(int i) throws Exception {
        return KeccakState.class.getField("word" + i);
    }

    private static KeccakState state(long[] words) throws Exception {
        KeccakState state = new KeccakState();
        for (int i = 0; i < words.length; i++) field(i).setLong(state, words[i]);
        return state;
    }

    private static long[] words(KeccakState state) throws Exception {
        long[] words = new long[179];
        for (int i = 0; i < words.length; i++) words[i] = field(i).getLong(state);
        return words;
    }

    private static long[] randomWords(long seed) {
        Random random = new Random(seed);
        long[] w = new long[179];
        for (int i = 0; i < w.length; i++) w[i] = random.nextLong();
        return w;
    }

    private static long[] run(String kind, long[] input) throws Exception {
        KeccakState state = state(input);
        // Any kind other than "round" or "permuter" runs StateTransform.
        ByteTransform transform = kind.equals("round") ? new StateRound(state)
                : kind.equals("permuter") ? new StatePermuter(state) : new StateTransform(state);
        transform.apply(null, null);
        return words(state);
    }

    @Test
    public void stateRoundWords() throws Exception {
        long[] w = randomWords(1);
        long[] out = run("round", w);
        assertEquals(w[25] ^ w[85] ^ w[73] ^ w[133] ^ w[2] ^ (w[26] & w[34]), out[25]);
        // The shared subexpression is built once and feeds two expected outputs.
        long word57 = w[57] ^ w[132] ^ w[155] ^ (w[117] & ~w[34]);
        assertEquals(w[33] & word57, out[119]);
        assertEquals(word57 ^ w[41], out[66]);
    }

    @Test
    public void statePermuterWords() throws Exception {
        long[] w = randomWords(2);
        long[] out = run("permuter", w);
        assertEquals(w[61] ^ w[118] ^ w[52] ^ (w[0] | w[35]), out[61]);
        assertEquals(w[9] ^ w[66] ^ (w[62] & (w[17] ^ (~w[0] & w[155]))), out[9]);
        long word129 = w[129] ^ w[71] ^ (w[62] & ~(w[131] ^ (w[109] & ~w[0])));
        assertEquals(word129, out[129]);
        assertEquals(word129 | w[161], out[0]);
    }

    @Test
    public void stateTransformWords() throws Exception {
        long[] w = randomWords(3);
        long[] out = run("transform", w);
        assertEquals(w[30] ^ w[162] ^ w[48], out[30]);
        long word104 = w[48] ^ (w[63] | (w[116] ^ ((w[102] ^ (w[96] & w[115] & w[134])) & ~w[9])));
        assertEquals(w[26] ^ word104, out[26]);
        long word111 = w[11] ^ (w[96] & w[115] & ~w[89]);
        assertEquals(w[12] ^ w[64] ^ w[97] ^ w[157] ^ (w[134] & ~word111), out[12]);
    }

    @Test
    public void everyBitPositionIsComputedOnItsOwn() throws Exception {
        for (String kind : new String[] {"round", "permuter", "transform"}) {
            // String.hashCode is fixed, so each kind gets a repeatable input of its own.
            long[] input = randomWords(kind.hashCode());
            long[] out = run(kind, input);
            for (int bit = 0; bit < 64; bit++) {
                long mask = 1L << bit;
                long[] slice = new long[input.length];
                long[] flipped = new long[input.length];
                for (int i = 0; i < input.length; i++) {
                    slice[i] = input[i] & mask;
                    flipped[i] = input[i] ^ mask;
                }
                long[] sliceOut = run(kind, slice);
                long[] flippedOut = run(kind, flipped);
                for (int i = 0; i < out.length; i++) {
                    assertEquals(kind + " word" + i + " bit " + bit, out[i] & mask, sliceOut[i] & mask);
                    assertEquals(kind + " word" + i + " bit " + bit, out[i] & ~mask, flippedOut[i] & ~mask);
                }
            }
        }
    }
}
