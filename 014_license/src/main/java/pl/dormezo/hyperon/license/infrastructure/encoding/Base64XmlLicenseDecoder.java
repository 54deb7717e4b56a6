/*
 * Decoder for keys that are Base64 text wrapping a license XML document. It Base64-decodes the key
 * into a UTF-8 string and parses it with a StAX reader. JAXB unmarshals that reader into an
 * XmlLicense, and the mapper converts it to the domain SignedLicense. JAXB and XML stream failures
 * are rethrown as HyperonRuntimeException.
 */
package pl.dormezo.hyperon.license.infrastructure.encoding;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.infrastructure.xml.XmlLicense;
import pl.dormezo.hyperon.license.infrastructure.xml.XmlLicenseMapper;

@Slf4j
@RequiredArgsConstructor
class Base64XmlLicenseDecoder extends AbstractLicenseDecoder {

	/**
	 * Injected JAXB unmarshaller; the document it reads must unmarshal to an XmlLicense, or the
	 * cast below throws a ClassCastException.
	 */
	private final Unmarshaller unmarshaller;
	private final XmlLicenseMapper xmlLicenseMapper;

	@Override
	protected SignedLicense doDecode(String licenseKeyContent) {
		try {
			return tryDecode(licenseKeyContent);
		} catch (JAXBException | XMLStreamException e) {
			throw new HyperonRuntimeException("Cannot decode license", e);
		}
	}

	private SignedLicense tryDecode(String licenseKeyContent) throws JAXBException, XMLStreamException {
		// Base64 decoding comes first, and the decoded bytes are read as UTF-8, the same charset
		// the encoder uses when it writes them.
		String license = new String(DatatypeConverter.parseBase64Binary(licenseKeyContent), StandardCharsets.UTF_8);
		// no DTDs or external entities in license content
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		XMLStreamReader xmlStreamReader = inputFactory.createXMLStreamReader(new StringReader(license));
		XmlLicense xmlLicense = (XmlLicense) unmarshaller.unmarshal(xmlStreamReader);
		return xmlLicenseMapper.mapToDomain(xmlLicense);
	}
}
