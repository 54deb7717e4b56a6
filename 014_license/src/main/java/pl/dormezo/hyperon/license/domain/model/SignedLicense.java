package pl.dormezo.hyperon.license.domain.model;

import java.util.Arrays;

/**
 * A license with the signature its issuer made over the license's string form.
 */
public class SignedLicense extends License {

    private final byte[] signature;

    public SignedLicense(Integer id, LicenseDetails details, byte[] signature) {
        super(id, details);
        this.signature = signature == null ? new byte[0] : signature.clone();
    }

    public SignedLicense(LicenseDetails details, byte[] signature) {
        this(null, details, signature);
    }

    public byte[] getSignature() {
        return signature.clone();
    }

    /**
     * The same license with the id it was stored under.
     */
    public SignedLicense withId(Integer id) {
        return new SignedLicense(id, getDetails(), signature);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SignedLicense other = (SignedLicense) o;
        return getDetails().equals(other.getDetails()) && Arrays.equals(signature, other.signature);
    }

    @Override
    public int hashCode() {
        return 31 * getDetails().hashCode() + Arrays.hashCode(signature);
    }
}
