/*
 * Converts between SignedLicense and the JAXB XmlLicense field by field. The XML has no id, so
 * decoding yields an unstored license and encoding drops the id.
 */
package pl.dormezo.hyperon.license.infrastructure.xml;

import lombok.NonNull;
import pl.dormezo.hyperon.common.infrastructure.DomainMapper;
import pl.dormezo.hyperon.license.domain.model.LicenseDetails;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;

/**
 * Maps between a signed license and its XML form. The XML carries no id.
 */
public class XmlLicenseMapper implements DomainMapper<SignedLicense, XmlLicense> {

	@Override
	@NonNull
	public SignedLicense mapToDomain(@NonNull XmlLicense xmlLicense) {
		LicenseDetails details = LicenseDetails.builder()
				.licenseNumber(xmlLicense.getLicenseNumber())
				.licensee(xmlLicense.getLicensee())
				.validFrom(xmlLicense.getValidFrom())
				.validTo(xmlLicense.getValidTo())
				.permittedCpuCores(xmlLicense.getPermittedCpuCores())
				.specialConditions(xmlLicense.getSpecialConditions())
				.build();
		// No id is passed, so the result has a null id until it is saved. A null signature becomes
		// an empty array in the SignedLicense constructor.
		return new SignedLicense(details, xmlLicense.getSignature());
	}

	@Override
	@NonNull
	public XmlLicense mapFromDomain(@NonNull SignedLicense license) {
		LicenseDetails details = license.getDetails();
		XmlLicense xmlLicense = new XmlLicense();
		xmlLicense.setLicenseNumber(details.getLicenseNumber());
		xmlLicense.setLicensee(details.getLicensee());
		xmlLicense.setValidFrom(details.getValidFrom());
		xmlLicense.setValidTo(details.getValidTo());
		xmlLicense.setPermittedCpuCores(details.getPermittedCpuCores());
		xmlLicense.setSpecialConditions(details.getSpecialConditions());
		// getSignature returns a copy, so changing the XML object's bytes leaves the license
		// unchanged.
		xmlLicense.setSignature(license.getSignature());
		return xmlLicense;
	}
}
