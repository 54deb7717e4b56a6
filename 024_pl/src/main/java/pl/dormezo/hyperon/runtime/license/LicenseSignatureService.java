/*
 * Contract for signing license details with a private key and checking a license's signature with
 * a public key, given as a path, a URL or a default key.
 */
package pl.dormezo.hyperon.runtime.license;

import java.net.URL;

public interface LicenseSignatureService {

    byte[] sign(HyperonLicenseDetailsDto licenseDetails, String privateKeyPath);

    byte[] sign(HyperonLicenseDetailsDto licenseDetails, URL privateKeyUrl);

    boolean verify(HyperonLicenseDto license, String publicKeyPath);

    boolean verify(HyperonLicenseDto license, URL publicKeyUrl);

    boolean verify(HyperonLicenseDto license);
}
