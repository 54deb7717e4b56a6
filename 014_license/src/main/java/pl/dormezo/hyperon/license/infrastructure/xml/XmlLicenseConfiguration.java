/*
 * Builds one JAXB context bound to XmlLicense and derives the marshaller and unmarshaller from it.
 * It also provides the mapper between the XML form and the domain license.
 */
package pl.dormezo.hyperon.license.infrastructure.xml;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The JAXB marshaller and unmarshaller of the license XML, and its mapper.
 */
@Configuration(proxyBeanMethods = false)
public class XmlLicenseConfiguration {

	@Bean
	JAXBContext xmlLicenseJaxbContext() throws JAXBException {
		// The context knows only XmlLicense, so only the license root element can be read or
		// written with it.
		return JAXBContext.newInstance(XmlLicense.class);
	}

	@Bean
	Marshaller xmlLicenseMarshaller(JAXBContext xmlLicenseJaxbContext) throws JAXBException {
		Marshaller marshaller = xmlLicenseJaxbContext.createMarshaller();
		// The marshaller writes UTF-8 and declares that encoding in the XML it produces.
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		return marshaller;
	}

	@Bean
	Unmarshaller xmlLicenseUnmarshaller(JAXBContext xmlLicenseJaxbContext) throws JAXBException {
		return xmlLicenseJaxbContext.createUnmarshaller();
	}

	@Bean
	XmlLicenseMapper xmlLicenseMapper() {
		return new XmlLicenseMapper();
	}
}
