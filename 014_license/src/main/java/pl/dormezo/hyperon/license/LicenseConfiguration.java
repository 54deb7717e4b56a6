/*
 * Brings the whole license module into an application by importing its configuration classes
 * together with CommonInfrastructureConfiguration. It declares no beans of its own, and
 * proxyBeanMethods is off because there are no bean methods to intercept.
 */
package pl.dormezo.hyperon.license;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import pl.dormezo.hyperon.common.infrastructure.CommonInfrastructureConfiguration;
import pl.dormezo.hyperon.license.application.services.LicenseApplicationConfiguration;
import pl.dormezo.hyperon.license.infrastructure.LicenseInfrastructureConfiguration;
import pl.dormezo.hyperon.license.infrastructure.encoding.LicenseEncodingConfiguration;
import pl.dormezo.hyperon.license.infrastructure.keys.LicenseKeysConfiguration;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.LicensePersistenceConfiguration;
import pl.dormezo.hyperon.license.infrastructure.xml.XmlLicenseConfiguration;
import pl.dormezo.hyperon.license.query.LicenseQueryConfiguration;

/**
 * The license module: decoding, verification, storage and queries of licenses, and the
 * LicenseService over them. The entity LicenseJPAEntity must be within the application's entity
 * scan.
 */
@Configuration(proxyBeanMethods = false)
@Import({
		// Importing this single class is enough for an application; Spring resolves the
		// dependencies between the imported classes whatever order they are listed in.
		CommonInfrastructureConfiguration.class,
		LicenseApplicationConfiguration.class,
		LicenseInfrastructureConfiguration.class,
		LicenseEncodingConfiguration.class,
		XmlLicenseConfiguration.class,
		LicenseKeysConfiguration.class,
		LicensePersistenceConfiguration.class,
		LicenseQueryConfiguration.class
})
public class LicenseConfiguration {
}
