/*
 * Converts lock patterns between cell lists, a compact string form and a SHA-1 hex hash, and
 * generates random patterns. Each cell is numbered row * 3 + column on a 3 by 3 grid, so
 * encodePattern, decodePattern and hashPattern all work from the same byte values 0 to 8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import secret.applock.lockpattern.LockPatternView;

public class PatternUtils {

	@SuppressWarnings("unused")
	private static final String TAG = "dbg";

	private PatternUtils() {
	}

	public static String encodePattern(List<LockPatternView.Cell> pattern) {
		if (pattern != null) {
			final int N = pattern.size();
			byte[] indices = new byte[N];

			for (int i = 0; i < N; i++) {
				LockPatternView.Cell cell = pattern.get(i);
				// E.g. row 1, column 2 gives byte 5, and the pattern (0,0),(1,1),(2,2) encodes as
				// bytes 0, 4, 8.
				byte value = (byte) ((cell.row) * 3 + (cell.column));
				indices[i] = value;
			}

			try {

				// Values 0 to 8 are single-byte characters in UTF-8, so decodePattern's getBytes
				// gives back the same bytes.
				return new String(indices, "UTF-8");
			} catch (UnsupportedEncodingException ignored) {

				return "";
			}

		} else {

			return "";
		}
	}

	/**
	 * Returns size cells, each new one taken from the nearest ring around the previous cell that
	 * still holds an unused cell, so no cell repeats. Sizes outside 1 to 9 throw.
	 */
	public static ArrayList<LockPatternView.Cell> generatePattern(int size) {
		if (size <= 0 || size > 9) {
			throw new IndexOutOfBoundsException(
					"`size` must be in range [1, `LockPatternView.MATRIX_SIZE`]");
		}

		List<Integer> pattern = ListUtils.newList();

		pattern.add(RandomUtils.nextInt(9));

		while (pattern.size() < size) {
			boolean added = false;

			final int c_lastAddedIndex = pattern.get(pattern.size() - 1);
			// E.g. index 7 is row 2, column 1.
			final int c_row = c_lastAddedIndex / 3;
			final int c_col = c_lastAddedIndex % 3;

			// The ring search stops at this distance, e.g. 2 for the centre cell (1,1) and 3 for
			// the corner (0,0).
			final int maxDistance = Math.max(
					Math.max(c_row, 3 - c_row), Math.max(c_col,
							3 - c_col));

			// search rings of growing distance around the last cell, sides in random order
			distanceLoop: for (int distance = 1; distance <= maxDistance; distance++) {
				int t_row = c_row - distance; // top
				int l_col = c_col - distance; // left
				int b_row = c_row + distance; // bottom
				int r_col = c_col + distance; // right

				for (int side : RandomUtils.shuffledIndices(4)) {
					// Breaking out of this block after an add skips the rest of that side's cells.
					// The check below then leaves the ring loop, so the next search starts from
					// the new cell.
					addedCheck: {
						switch (side) {
						case 0: // top
							if (t_row >= 0) {
								for (int col : RandomUtils.intRange(Math.max(0, l_col),
										Math.min(3, r_col + 1)))
								{
									int index = t_row * 3 + col;
									if (!pattern.contains(index)) {
										pattern.add(index);

										added = true;

										break addedCheck;
									}
								}
							}
							break;

						case 1: // right
							if (r_col < 3) {
								for (int row : RandomUtils.intRange(Math.max(0, t_row + 1),
										Math.min(3, b_row + 1)))
								{
									int index = row * 3 + r_col;
									if (!pattern.contains(index)) {
										pattern.add(index);

										added = true;

										break addedCheck;
									}
								}
							}
							break;

						case 2: // bottom
							if (b_row < 3) {
								for (int col : RandomUtils.intRange(Math.max(0, l_col),
										Math.min(3, r_col))) {
									int index = b_row * 3 + col;
									if (!pattern.contains(index)) {
										pattern.add(index);

										added = true;

										break addedCheck;
									}
								}
							}
							break;

						case 3: // left
							if (l_col >= 0) {
								for (int row : RandomUtils.intRange(Math.max(0, t_row + 1),
										Math.min(3, b_row))) {
									int index = row * 3 + l_col;
									if (!pattern.contains(index)) {
										pattern.add(index);

										added = true;

										break addedCheck;
									}
								}
							}
							break;
						}
					}

					if (added) {
						break distanceLoop;
					}
				}
			}
		}

		ArrayList<LockPatternView.Cell> patternList = ListUtils
				.newList();

		for (int index : pattern) {
			LockPatternView.Cell cell = LockPatternView.Cell.fromIndex(index);

			patternList.add(cell);
		}

		return patternList;
	}

	public static List<LockPatternView.Cell> decodePattern(String pattern) {
		List<LockPatternView.Cell> patternList = ListUtils
				.newList();

		try {
			for (byte oneCell : pattern.getBytes("UTF-8")) {
				// Reverses the encoding, e.g. byte 5 gives row 1, column 2.
				patternList.add(LockPatternView.Cell.of(oneCell / 3,
						oneCell % 3));
			}
		} catch (UnsupportedEncodingException ignored) {
		}
		return patternList;
	}

	public static String hashPattern(List<LockPatternView.Cell> pattern) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update((encodePattern(pattern)).getBytes("UTF-8"));
			byte[] digest = messageDigest.digest();
			BigInteger bigInt = new BigInteger(1, digest);
			// The width is twice the digest length, 40 hex digits for the 20-byte SHA-1 digest, so
			// leading zeros are kept.
			String patternHashed = String.format((java.util.Locale) null, "%0" + (digest.length * 2) + "x", bigInt)
					.toLowerCase();

			return patternHashed;
			
		} catch (NoSuchAlgorithmException ignored) {
		} catch (UnsupportedEncodingException ignored) {
		}

		// Reached only when SHA-1 or UTF-8 is unavailable.
		return "";
	}
}
