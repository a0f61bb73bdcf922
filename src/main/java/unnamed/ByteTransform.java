/*
 * Writes a transform of the input bytes into a caller-supplied output array.
 */
package unnamed;

public interface ByteTransform {
    void apply(byte[] input, byte[] output);
}
