/*
 * Produces a raw signature for a license: the license's string form is reduced to an MD5 hex
 * digest text, and the UTF-8 bytes of that digest text, not the license text itself, are what the
 * injected Signature signs. Checked key and signature errors are rethrown wrapped in the runtime
 * exception.
 */
package pl.dormezo.hyperon.license.apps;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.utils.hash.DigestAlgorithm;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.xml.bind.DatatypeConverter;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.license.domain.model.License;

@RequiredArgsConstructor
class SigningService {
    private static final Logger log = LoggerFactory.getLogger(SigningService.class);

    /**
     * Stateful and shared by every call on this service; initSign in each call resets it, so it
     * must run before update and sign.
     */
    private final Signature signature;

    public byte[] sign(License license, PrivateKey privateKey) {
        try {
            return trySign(license, privateKey);
        } catch (SignatureException | InvalidKeyException e) {
            // only the key algorithm goes into the message, never the key material
            throw new HyperonRuntimeException("signature error with privateKey: "
                    + (privateKey == null ? null : privateKey.getAlgorithm()), e);
        }
    }

    private byte[] trySign(License license, PrivateKey privateKey) throws InvalidKeyException, SignatureException {
        // Whatever checks this signature must rebuild the same digest text from the same license
        // string, or the check fails.
        String objectHash = HashUtils.hashText(DigestAlgorithm.MD5, license.getString());
        log.debug("hash for object {} is:{}", license.getDetails(), objectHash);

        signature.initSign(privateKey);
        signature.update(objectHash.getBytes(StandardCharsets.UTF_8));
        byte[] signatureBytes = signature.sign();
        // The guard skips the Base64 encoding of the signature when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("signature in base64:{}", DatatypeConverter.printBase64Binary(signatureBytes));
        }
        return signatureBytes;
    }
}
