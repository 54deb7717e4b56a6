package pl.dormezo.hyperon.runtime.utils.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * One MessageDigest per algorithm and thread, so that hashing does not look the provider up each
 * time. Callers reset the instance before use.
 */
public final class DigestAlgorithmPool {

    private static final ThreadLocal<Map<String, MessageDigest>> POOL = ThreadLocal.withInitial(HashMap::new);

    private DigestAlgorithmPool() {
    }

    public static MessageDigest get(String algo) {
        return POOL.get().computeIfAbsent(algo, a -> {
            try {
                return MessageDigest.getInstance(a);
            } catch (NoSuchAlgorithmException e) {
                throw new HyperonRuntimeException("unknown digest algorithm: " + a, e);
            }
        });
    }
}
