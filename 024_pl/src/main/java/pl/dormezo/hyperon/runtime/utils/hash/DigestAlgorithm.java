package pl.dormezo.hyperon.runtime.utils.hash;

/**
 * Message digest algorithms by their JCA names.
 */
public enum DigestAlgorithm {

    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256");

    private final String code;

    DigestAlgorithm(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
