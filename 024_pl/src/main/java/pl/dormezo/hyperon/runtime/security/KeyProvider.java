/*
 * Loads RSA keys through a KeyFactory from the SunRsaSign provider: private keys from PKCS#8 bytes
 * and public keys from X.509 bytes. The string-based getPrivateKey and getPublicKey try the same
 * string first as a classpath resource and then as a file path. They throw HyperonRuntimeException
 * only when both lookups return null. The resource and path helpers return null when the resource
 * is absent or reading the file fails. Key bytes that are read but cannot be decoded throw at
 * once, so no fallback follows. The class keeps no state beyond its logger.
 */
package pl.dormezo.hyperon.runtime.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class KeyProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(KeyProvider.class);

    /**
     * Only a missing resource leads to the file attempt. A resource that is found but holds bad
     * key bytes throws from createPrivateKey without trying the path.
     */
    public PrivateKey getPrivateKey(String path) {

        LOGGER.trace("trying to get private key from resource path:{}", path);
        PrivateKey privateKey = getPrivateKeyFromResources(path);
        if (privateKey == null) {

            LOGGER.trace("trying to get private key from path:{}", path);
            privateKey = getPrivateKeyFromPath(path);
        }

        if (privateKey != null) {
            return privateKey;
        }

        throw new HyperonRuntimeException("could not find private key in given path:" + path);
    }

    public PrivateKey getPrivateKeyFromResources(String resourcePath) {
        LOGGER.trace("getting privateKey from resource path:{}", resourcePath);

        URL resource = getClass().getClassLoader()
                .getResource(resourcePath);
        if (resource != null) {
            return getPrivateKey(resource);
        }

        // This is logged at error level even when the caller goes on to load the key from the file
        // path.
        LOGGER.error("Could not get private key from resource path:{}", resourcePath);

        return null;
    }

    /**
     * A relative path resolves against the working directory. An unreadable or missing file is
     * logged and turned into null rather than thrown.
     */
    public PrivateKey getPrivateKeyFromPath(String privateKeyPath) {

        LOGGER.trace("getting privateKey from path:{}", privateKeyPath);
        try {
            return createPrivateKey(Files.readAllBytes(Paths.get(privateKeyPath)));
        } catch (IOException e) {
            LOGGER.error("Could not get private key from path:{}, errorMessage:{}", privateKeyPath, e.getMessage());
        }

        return null;
    }

    /**
     * Reads the whole URL stream and decodes it as PKCS#8. A read failure throws instead of
     * returning null.
     */
    public PrivateKey getPrivateKey(URL resource) {

        return createPrivateKey(toByteArray(resource));
    }

    public PublicKey getPublicKey(URL resource) {

        return createPublicKey(toByteArray(resource));
    }

    /**
     * The bytes must be a DER-encoded PKCS#8 private key. A missing algorithm or provider and a
     * malformed spec are all wrapped into one runtime exception.
     */
    private PrivateKey createPrivateKey(byte[] privateKeyBytes) {

        try {
            PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "SunRsaSign");

            return keyFactory.generatePrivate(privKeySpec);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidKeySpecException e) {

            throw new HyperonRuntimeException("could not create private key", e);
        }
    }

    /**
     * Uses the classpath form of the default key path. Through getPublicKey(String), the same
     * string is then tried as a file path relative to the working directory.
     */
    public PublicKey getPublicKey() {

        return getPublicKey(DefaultKey.PUBLIC.getResourcePath());
    }

    public PublicKey getPublicKey(String path) {

        LOGGER.trace("trying to get public key from resource path:{}", path);
        PublicKey publicKey = getPublicKeyFromResources(path);
        if (publicKey == null) {

            LOGGER.trace("trying to get public key from path:{}", path);
            publicKey = getPublicKeyFromPath(path);
        }

        if (publicKey != null) {
            return publicKey;
        }

        throw new HyperonRuntimeException("could not find public key in given path:" + path);
    }

    /**
     * The full source-tree path also goes through getPublicKey(String), so it is first looked up
     * as a classpath resource and only then as a file.
     */
    public PublicKey getPublicKeyFromPath() {
        return getPublicKey(DefaultKey.PUBLIC.getFullPath());
    }

    public PublicKey getPublicKeyFromPath(String publicKeyPath) {

        LOGGER.trace("getting publicKey from {}", publicKeyPath);

        try {

            return createPublicKey(Files.readAllBytes(Paths.get(publicKeyPath)));
        } catch (IOException e) {
            LOGGER.error("Could not get public key from path:{}, errorMessage:{}", publicKeyPath, e.getMessage());
        }

        return null;
    }

    /**
     * Looks only on the classpath and returns null when the default key resource is absent.
     */
    public PublicKey getPublicKeyFromResources() {
        return getPublicKeyFromResources(DefaultKey.PUBLIC.getResourcePath());
    }

    public PublicKey getPublicKeyFromResources(String resourcePath) {
        LOGGER.trace("getting publicKey from {}", resourcePath);

        URL resource = getClass().getClassLoader()
                .getResource(resourcePath);
        if (resource != null) {
            byte[] publicKeyBytes = toByteArray(resource);

            return createPublicKey(publicKeyBytes);
        }

        LOGGER.error("Could not get public key from resource path:{}", resourcePath);

        return null;
    }

    /**
     * The bytes must be a DER-encoded X.509 SubjectPublicKeyInfo. Failures are wrapped just as in
     * createPrivateKey.
     */
    private PublicKey createPublicKey(byte[] publicKeyBytes) {

        try {
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "SunRsaSign");

            return keyFactory.generatePublic(pubKeySpec);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidKeySpecException e) {

            throw new HyperonRuntimeException("could not create public key", e);
        }
    }

    /**
     * A null URL gives null. Otherwise the stream is copied in chunks of at most 2048 bytes until
     * read returns -1, so a 5000-byte key needs at least three reads. Unlike the path readers, an
     * IOException here is rethrown as HyperonRuntimeException.
     */
    private byte[] toByteArray(URL resource) {
        if (resource == null) {
            return null;
        }
        try (InputStream os = resource.openStream();
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {

            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = os.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();

        } catch (IOException e) {
            LOGGER.error("Could not convert resource:{} to byte array", resource, e);
            throw new HyperonRuntimeException("resource to byte array error", e);
        }
    }
}
