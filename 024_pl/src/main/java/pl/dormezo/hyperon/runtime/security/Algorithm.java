/*
 * Holds the standard JCA names for RSA signing, RSA keys and SHA1PRNG secure random, with their
 * providers, as constants of a class that cannot be instantiated.
 */
package pl.dormezo.hyperon.runtime.security;

/**
 * Define more used algorithms.
 *
 */
public class Algorithm {

    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    public static final String SECURITY_ALGORITHM_PROVIDER = "SunRsaSign";
    public static final String KEY_ALGORITHM = "RSA";
    public static final String SECURE_RANDOM_ALGORITHM = "SHA1PRNG";
    public static final String SECURE_RANDOM_ALGORITHM_PROVIDER = "SUN";

    /**
     * Throwing here makes even a reflective construction fail.
     */
    private Algorithm() {
        throw new UnsupportedOperationException("util class");
    }
}
