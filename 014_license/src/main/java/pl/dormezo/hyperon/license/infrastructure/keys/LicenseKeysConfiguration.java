package pl.dormezo.hyperon.license.infrastructure.keys;

import java.security.NoSuchAlgorithmException;
import java.security.Signature;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseVerifier;

/**
 * License signature verification. Settings: oblevik.license.public-key (Base64 X.509 public key,
 * no default), oblevik.license.key-algorithm and oblevik.license.signature-algorithm.
 */
@Configuration(proxyBeanMethods = false)
public class LicenseKeysConfiguration {

	@Bean
	PublicKeyProvider licensePublicKeyProvider(
			@Value("${oblevik.license.public-key:#{null}}") String encodedKey,
			@Value("${oblevik.license.key-algorithm:RSA}") String keyAlgorithm) {
		return new PublicKeyProvider(encodedKey, keyAlgorithm);
	}

	/**
	 * A Signature keeps state between init and verify, so each user gets its own instance.
	 */
	@Bean
	@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
	Signature licenseSignature(@Value("${oblevik.license.signature-algorithm:SHA256withRSA}") String algorithm)
			throws NoSuchAlgorithmException {
		return Signature.getInstance(algorithm);
	}

	@Bean
	LicenseVerifier publicKeyLicenseVerifier(Signature licenseSignature, PublicKeyProvider licensePublicKeyProvider) {
		return new PublicKeyLicenseVerifier(licenseSignature, licensePublicKeyProvider);
	}
}
