/*
 * Encoder that maps a SignedLicense to its JAXB XmlLicense form and marshals it to an XML string.
 * It returns that string's UTF-8 bytes as Base64 text, the format Base64XmlLicenseDecoder reads
 * back. JAXB failures surface as HyperonRuntimeException.
 */
package pl.dormezo.hyperon.license.infrastructure.encoding;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.validation.constraints.NotNull;
import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEncoder;
import pl.dormezo.hyperon.license.infrastructure.xml.XmlLicense;
import pl.dormezo.hyperon.license.infrastructure.xml.XmlLicenseMapper;

@RequiredArgsConstructor
class Base64XmlLicenseEncoder implements LicenseEncoder {

	private final Marshaller marshaller;
	private final XmlLicenseMapper xmlLicenseMapper;

	@Override
	@NotNull
	public String encode(@NotNull SignedLicense license) {
		// Mapping happens outside the try block, so only marshalling errors are wrapped in
		// HyperonRuntimeException.
		XmlLicense xmlLicense = xmlLicenseMapper.mapFromDomain(license);
		try {
			return tryEncode(xmlLicense);
		} catch (JAXBException e) {
			throw new HyperonRuntimeException("Cannot encode license", e);
		}
	}

	@NonNull
	private String tryEncode(XmlLicense xmlLicense) throws JAXBException {
		StringWriter stringWriter = new StringWriter();
		marshaller.marshal(xmlLicense, stringWriter);
		// UTF-8 is fixed here so that the decoder's UTF-8 read gives back the same XML text.
		return DatatypeConverter.printBase64Binary(stringWriter.toString().getBytes(StandardCharsets.UTF_8));
	}
}
