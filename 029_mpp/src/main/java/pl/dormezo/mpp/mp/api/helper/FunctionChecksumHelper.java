/*
 * Computes a hex SHA-1 checksum of a function by feeding one digest, in a fixed order, its code,
 * its type, each argument's name and type, and its body. The update helper writes each text as
 * UTF-8 bytes followed by a newline.
 */
package pl.dormezo.mpp.mp.api.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;

/**
 * The checksum of a function: SHA-1 (hex) of its code, language, arguments (name and type) and
 * body, so two functions with the same checksum behave the same.
 */
public final class FunctionChecksumHelper {

    private FunctionChecksumHelper() {
    }

    public static String checksum(FunctionDto function) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            update(digest, function.getCode());
            update(digest, function.getType());
            // Without an implementation, only the code and type go into the digest.
            if (function.getImpl() != null) {
                for (FunctionFormalArgumentDto argument : function.getImpl().getArguments()) {
                    update(digest, argument.getName() + " " + argument.getTypeName());
                }
                update(digest, function.getImpl().getBody());
            }
            // SHA-1 gives 20 bytes, so the result is 40 lowercase hex characters.
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }

    private static void update(MessageDigest digest, String text) {
        // A null text is hashed as the four characters "null". The trailing newline keeps field
        // boundaries apart, so code "ab" with type "c" hashes "ab\nc\n", which differs from
        // "a\nbc\n".
        digest.update(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        digest.update((byte) '\n');
    }
}
