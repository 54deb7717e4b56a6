package pl.dormezo.hyperon.license.infrastructure.keys;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;

/**
 * Gives the public key that license signatures are verified with. The key comes from the settings
 * (Base64 of its X.509 encoding); without it no license can be verified, so every verification is
 * refused.
 */
public class PublicKeyProvider {

	private final String encodedKey;

	private final String keyAlgorithm;

	private volatile PublicKey publicKey;

	public PublicKeyProvider(String encodedKey, String keyAlgorithm) {
		this.encodedKey = encodedKey;
		this.keyAlgorithm = keyAlgorithm;
	}

	/**
	 * @throws LicenseNotValidException when no key is set or the key cannot be read
	 */
	public PublicKey get() {
		PublicKey key = publicKey;
		if (key == null) {
			key = readKey();
			publicKey = key;
		}
		return key;
	}

	private PublicKey readKey() {
		if (StringUtils.isBlank(encodedKey)) {
			throw new LicenseNotValidException("No license public key is configured");
		}
		try {
			byte[] keyBytes = Base64.getMimeDecoder().decode(encodedKey.trim());
			return KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(keyBytes));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			LicenseNotValidException exception = new LicenseNotValidException("The configured license public key cannot be read");
			exception.initCause(e);
			throw exception;
		}
	}
}
