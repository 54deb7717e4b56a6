/*
 * Checks a license by taking an MD5 hash of its string content. It then verifies the license's
 * stored signature over that hash's bytes with the public key from PublicKeyProvider. Signature
 * and key errors are rethrown as HyperonRuntimeException, with the key in the message.
 */
package pl.dormezo.hyperon.license.infrastructure.keys;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.utils.hash.DigestAlgorithm;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseVerifier;

@RequiredArgsConstructor
public class PublicKeyLicenseVerifier implements LicenseVerifier {

	private static final Logger log = LoggerFactory.getLogger(PublicKeyLicenseVerifier.class);

	/**
	 * A single injected Signature instance is initialised again on every call, so it holds
	 * per-call state between initVerify and verify.
	 */
	private final Signature signature;
	private final PublicKeyProvider publicKeyProvider;

	@Override
	public boolean verify(@NotNull SignedLicense object) {
		PublicKey publicKey = publicKeyProvider.get();
		try {
			return doVerify(object, publicKey);
		} catch (SignatureException | InvalidKeyException e) {
			throw new HyperonRuntimeException("signature error with publicKey: " + publicKey, e);
		}
	}

	private boolean doVerify(SignedLicense objectFromString, PublicKey publicKey) throws SignatureException, InvalidKeyException {
		String objectHash = HashUtils.hashText(DigestAlgorithm.MD5, objectFromString.getString());
		log.trace("hash for object {} is:{}", objectFromString, objectHash);
		signature.initVerify(publicKey);
		// The signature is checked against the bytes of the hash text, not the raw content;
		// getBytes here uses the platform default charset.
		signature.update(objectHash.getBytes());
		return signature.verify(objectFromString.getSignature());
	}
}
