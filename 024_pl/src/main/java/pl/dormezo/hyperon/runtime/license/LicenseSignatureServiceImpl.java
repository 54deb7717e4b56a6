/*
 * Signs and verifies licenses with SHA256withRSA from the SunRsaSign provider. Both directions
 * render the details through getDetailsAsKeyValueString, hash that text with MD5 via HashUtils,
 * and then sign or check the bytes of the hash string. Signer and verifier must therefore produce
 * identical text. Public overloads throw IllegalArgumentException for a null argument or a key
 * that KeyProvider cannot load, then hand off to private methods that share one Signature
 * instance.
 */
package pl.dormezo.hyperon.runtime.license;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.security.DefaultKey;
import pl.dormezo.hyperon.runtime.security.KeyProvider;
import pl.dormezo.hyperon.runtime.utils.hash.DigestAlgorithm;
import pl.dormezo.hyperon.runtime.utils.hash.HashUtils;

public class LicenseSignatureServiceImpl implements LicenseSignatureService {

    private final static Logger log = LoggerFactory.getLogger(LicenseSignatureServiceImpl.class);

    /**
     * Created once per service and reinitialised by initSign or initVerify on every call, so each
     * operation starts from a freshly initialised state.
     */
    private final Signature signature;

    /**
     * Fails fast with HyperonRuntimeException if the JVM lacks the algorithm or provider, so no
     * instance exists without a usable Signature.
     */
    public LicenseSignatureServiceImpl() {
        signature = createSignature();
    }

    @Override
    public boolean verify(HyperonLicenseDto license) {
        return verify(license, DefaultKey.PUBLIC.getResourcePath());
    }

    @Override
    public boolean verify(HyperonLicenseDto license, String publicKeyPath) {
        // A null license is reported as a caller error before any key is loaded.
        if(license == null) {
            throw new IllegalArgumentException("cannot verify null license");
        }

        PublicKey publicKey = getPublicKey(publicKeyPath);
        // A null from KeyProvider becomes an exception here, so an unloadable key is never
        // confused with a signature that simply does not match.
        if(publicKey == null) {
            throw new IllegalArgumentException("could not create public key from given path:" + publicKeyPath);
        }

        return verify(license, publicKey);
    }

    @Override
    public boolean verify(HyperonLicenseDto license, URL publicKeyUrl) {
        if(license == null) {
            throw new IllegalArgumentException("cannot verify null license");
        }

        PublicKey publicKey = getPublicKey(publicKeyUrl);
        if(publicKey == null) {
            throw new IllegalArgumentException("could not create public key from given URL: " + publicKeyUrl);
        }

        return verify(license, publicKey);
    }

    @Override
    public byte[] sign(HyperonLicenseDetailsDto licenseDetails, String privateKeyPath) {
        if(licenseDetails == null) {
            throw new IllegalArgumentException("cannot create signature from null license details");
        }

        PrivateKey privateKey = getPrivateKey(privateKeyPath);
        if(privateKey == null) {
            throw new IllegalArgumentException("could not create private key from given path:" + privateKeyPath);
        }

        return sign(licenseDetails, privateKey);
    }

    @Override
    public byte[] sign(HyperonLicenseDetailsDto licenseDetails, URL privateKeyUrl) {
        if(licenseDetails == null) {
            throw new IllegalArgumentException("cannot create signature from null license details");
        }

        PrivateKey privateKey = getPrivateKey(privateKeyUrl);
        if(privateKey == null) {
            throw new IllegalArgumentException("could not create private key: " + privateKeyUrl);
        }

        return sign(licenseDetails, privateKey);
    }


    /**
     * Returns false when the signature does not match. A malformed signature or an unusable key
     * instead surfaces as HyperonRuntimeException, following java.security Signature semantics.
     */
    private boolean verify(HyperonLicenseDto license, PublicKey publicKey) {
        try {
            String objectHash = hash(license.getLicenseDetails().getDetailsAsKeyValueString());
            log.trace("hash for object {} is:{}", license, objectHash);

            signature.initVerify(publicKey);
            signature.update(objectHash.getBytes());

            return signature.verify(license.getSignature());

        } catch (SignatureException | InvalidKeyException e) {
            throw new HyperonRuntimeException("signature error with publicKey: " + publicKey, e);
        }
    }

    /**
     * Produces raw RSA signature bytes over the hash string. The base64 form is logged only at
     * debug level, and the isDebugEnabled check skips encoding otherwise.
     */
    private byte[] sign(HyperonLicenseDetailsDto licenseDetails, PrivateKey privateKey) {
        try {
            String objectHash = hash(licenseDetails.getDetailsAsKeyValueString());
            log.debug("hash for object {} is:{}", licenseDetails, objectHash);

            signature.initSign(privateKey);
            signature.update(objectHash.getBytes(StandardCharsets.UTF_8));
            byte[] signatureBytes =  signature.sign();

            if(log.isDebugEnabled()) {
                log.debug("signature in base64:{}", DatatypeConverter.printBase64Binary(signatureBytes));
            }

            return signatureBytes;

        } catch (SignatureException | InvalidKeyException e) {
            // only the algorithm is reported, the key material must not end up in logs
            throw new HyperonRuntimeException("signature error with privateKey: " + privateKey.getAlgorithm(), e);
        }
    }

    /**
     * The provider is named explicitly, so the service depends on the JDK's SunRsaSign rather than
     * whichever provider ranks first.
     */
    private Signature createSignature() {
        try {
            return Signature.getInstance("SHA256withRSA", "SunRsaSign");

        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new HyperonRuntimeException("could not create signature with SHA256withRSAalgorithm from provider SunRsaSign", e);
        }
    }

    /**
     * Each key lookup builds its own KeyProvider and nothing is cached, so every sign or verify
     * call loads the key again.
     */
    private PrivateKey getPrivateKey(String path) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPrivateKey(path);
    }

    private PrivateKey getPrivateKey(URL url) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPrivateKey(url);
    }

    private PublicKey getPublicKey(String path) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPublicKey(path);
    }

    private PublicKey getPublicKey(URL url) {
        KeyProvider keyProvider = new KeyProvider();
        return keyProvider.getPublicKey(url);
    }

    /**
     * Returns the MD5 digest as text from HashUtils. That text, not the raw details, is what gets
     * signed.
     */
    private String hash(String objectAsString) {
        return HashUtils.hashText(DigestAlgorithm.MD5, objectAsString);
    }
}
