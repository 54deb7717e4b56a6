/*
 * Spring bean definitions that expose the Base64 XML encoder and decoder as the domain's
 * LicenseEncoder and LicenseDecoder ports. They are built from a Marshaller, an Unmarshaller and
 * an XmlLicenseMapper, which must be available as beans in the context.
 */
package pl.dormezo.hyperon.license.infrastructure.encoding;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.springframework.context.annotation.Bean;

import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseDecoder;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEncoder;
import pl.dormezo.hyperon.license.infrastructure.xml.XmlLicenseMapper;

public class LicenseEncodingConfiguration {

    @Bean
    LicenseEncoder base64XmlLicenseEncoderAdapter(Marshaller marshaller, XmlLicenseMapper xmlLicenseMapper) {
        return new Base64XmlLicenseEncoder(marshaller, xmlLicenseMapper);
    }

    @Bean
    LicenseDecoder base64XmlLicenseDecoderAdapter(Unmarshaller unmarshaller, XmlLicenseMapper xmlLicenseMapper) {
        return new Base64XmlLicenseDecoder(unmarshaller, xmlLicenseMapper);
    }

}
