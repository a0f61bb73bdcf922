package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import secret.applock.lockpattern.LockPatternView.Cell;

public class PatternUtilsTest {

    @Test
    public void encodeDecodeAndHash() throws Exception {
        List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(2, 1), Cell.of(1, 2));
        String encoded = PatternUtils.encodePattern(pattern);
        assertEquals("\u0000\u0004\u0008\u0007\u0005", encoded);
        assertEquals(pattern, PatternUtils.decodePattern(encoded));
        assertEquals("", PatternUtils.encodePattern(null));
        assertTrue(PatternUtils.decodePattern("").isEmpty());

        byte[] digest = MessageDigest.getInstance("SHA-1")
                .digest("\u0000\u0004\u0008\u0007\u0005".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        assertEquals(hex.toString(), PatternUtils.hashPattern(pattern));
        assertEquals(40, PatternUtils.hashPattern(new ArrayList<Cell>()).length());
        assertFalse(PatternUtils.hashPattern(pattern).equals(PatternUtils.hashPattern(pattern.subList(0, 4))));
    }

    @Test(timeout = 20000)
    public void generatePatternTakesTheNearestFreeRing() {
        for (int size = 1; size <= 9; size++) {
            for (int run = 0; run < 100; run++) {
                List<Cell> pattern = PatternUtils.generatePattern(size);
                assertEquals(size, pattern.size());
                assertEquals(size, new HashSet<Cell>(pattern).size());
                for (int i = 1; i < size; i++) {
                    Cell last = pattern.get(i - 1);
                    int nearest = Integer.MAX_VALUE;
                    for (int index = 0; index < 9; index++) {
                        Cell free = Cell.fromIndex(index);
                        if (!pattern.subList(0, i).contains(free)) nearest = Math.min(nearest, ring(last, free));
                    }
                    assertEquals(pattern.toString(), nearest, ring(last, pattern.get(i)));
                }
            }
        }
        for (int size : new int[] {0, -1, 10}) {
            try {
                PatternUtils.generatePattern(size);
                fail("size " + size + " accepted");
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }

    private static int ring(Cell a, Cell b) {
        return Math.max(Math.abs(a.row - b.row), Math.abs(a.column - b.column));
    }
}
