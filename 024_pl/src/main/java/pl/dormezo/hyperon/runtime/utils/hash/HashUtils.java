/*
 * Hashes text with message digests and returns hex. Every token-array overload funnels into the
 * private hash(String, byte[], String[]). That method resets a pooled digest, feeds in each
 * token's UTF-8 bytes followed by the separator, and hex-encodes the result through toHex.
 * Separators and tokens pass through bytes, so null becomes an empty array. When no separator is
 * given, a colon is used.
 */
package pl.dormezo.hyperon.runtime.utils.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Static methods for hashing text tokens with message digest algorithms.
 *
 */
public class HashUtils {

    /**
     * Used to build output as Hex
     */
    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Used only when encodeHex is called with lowercase false. Hash results always use the
     * lowercase table.
     */
    private static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final byte[] DEFAULT_SEPARATOR = bytes(":");

    /**
     * Returned for null input, so a null token or separator adds no bytes to the digest.
     */
    private static final byte[] EMPTY_ARRAY = {};

    private HashUtils() {
        throw new UnsupportedOperationException("util class");
    }

    public static String hash(DigestAlgorithm algo, String separator, String[] tokens) {
        return hash(algo, bytes(separator), tokens);
    }

    /**
     * Hashes <code>tokens</code> using <code>algo</code> algorithm and
     * separates tokens using <code>separator</code>.
     *
     * @param algo      algorithm to use, clients should use DigestAlgorithm enum
     * @param separator tokens separator
     * @param tokens    text to hash
     * @return token hash, hex encoded
     */
    public static String hash(String algo, String separator, String[] tokens) {
        return hash(algo, bytes(separator), tokens);
    }

    public static String sha1(String separator, String[] tokens) {
        return HashUtils.hash(DigestAlgorithm.SHA1, bytes(separator), tokens);
    }

    public static String sha256(String separator, String[] tokens) {
        return HashUtils.hash(DigestAlgorithm.SHA256, bytes(separator), tokens);
    }

    public static String md5(String separator, String[] tokens) {
        return HashUtils.hash(DigestAlgorithm.MD5, bytes(separator), tokens);
    }

    public static String hash(DigestAlgorithm algo, String[] tokens) {
        return hash(algo, DEFAULT_SEPARATOR, tokens);
    }

    public static String hash(String algo, String[] tokens) {
        return hash(algo, DEFAULT_SEPARATOR, tokens);
    }

    public static String sha1(String[] tokens) {
        return hash(DigestAlgorithm.SHA1, DEFAULT_SEPARATOR, tokens);
    }

    public static String sha256(String[] tokens) {
        return hash(DigestAlgorithm.SHA256, DEFAULT_SEPARATOR, tokens);
    }

    public static String md5(String[] tokens) {
        return hash(DigestAlgorithm.MD5, DEFAULT_SEPARATOR, tokens);
    }

    /**
     * No separator is added here, so hashText(a, "x") digests "x" while hash(a, new String[]{"x"})
     * digests "x:".
     */
    public static String hashText(String algo, String text) {

        MessageDigest digest = getDigest(algo);
        digest.update(bytes(text));

        return toHex(digest);
    }

    public static String hashText(DigestAlgorithm algo, String text) {
        return hashText(algo.code(), text);
    }

    /**
     * The separator follows every token, including the last, so {"a", "b"} with ":" digests
     * "a:b:". A null token adds only the separator, and an empty array digests no input.
     */
    private static String hash(String algo, byte[] separator, String[] tokens) {

        MessageDigest digest = getDigest(algo);

        for (String t : tokens) {
            digest.update(bytes(t));
            digest.update(separator);
        }

        return toHex(digest);
    }

    private static String hash(DigestAlgorithm algo, byte[] separator, String[] tokens) {
        return hash(algo.code(), separator, tokens);
    }

    private static MessageDigest getDigest(String algo) {
        // use DigestAlgorithmPool instead of MessageDigest.getInstance
        MessageDigest digest = DigestAlgorithmPool.get(algo);
        // Clears any data already held by the pooled instance, so the result covers only this
        // call's updates.
        digest.reset();
        return digest;
    }

    private static String toHex(MessageDigest digest) {
        byte[] hash = digest.digest();
        return encodeHex(hash);
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length.
     */
    static char[] encodeHex(final byte[] data, final char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];

        // two characters form the hex value.
        int j = 0;
        for (int i = 0; i < l; i++) {
            // Masking undoes sign extension. For byte 0xAB, which is -85, the expression -85 &
            // 0xF0 gives 0xA0, and shifting right by 4 gives 10, which maps to 'a'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }

        return out;
    }

    public static char[] encodeHex(byte[] data, boolean lowercase) {
        return encodeHex(data, lowercase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Always lowercase. toHex relies on this for every hash result.
     */
    public static String encodeHex(byte[] data) {
        return new String(encodeHex(data, true));
    }

    private static byte[] bytes(String str) {
        if(str == null) {
            return EMPTY_ARRAY;
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
