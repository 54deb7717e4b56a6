/*
 * Checks a superpack's files against XML schemas: first the properties file, only when the pack
 * declares properties, then the process file. Schema violations become
 * PackDefinitionExportException naming the failing section, while I/O errors propagate unchanged.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.utils.xml.XMLValidator;

class PackValidator {

    private static final Logger log = LoggerFactory.getLogger(PackValidator.class);

    static void validate(SuperpackFile superpackFile) throws IOException {
        if (superpackFile.isPropertiesToDefine()) {
            validateProperties(superpackFile.getPropertiesFile());
        }
        validatePack(superpackFile.getProcessFile());
    }

    /**
     * Try-with-resources closes the stream whether or not validation passes; the SAX error is
     * logged with its stack trace, then rethrown carrying only its message.
     */
    private static void validateProperties(String propertiesFile) throws IOException {
        try (InputStream stream = new FileInputStream(propertiesFile)) {
            XMLValidator.validate(stream, "schema/properties.xsd");
        } catch (SAXException e) {
            log.error("", e);
            throw new PackDefinitionExportException("Problem in properties section:" + e.getMessage());
        }
    }

    private static void validatePack(String packFile) throws IOException {
        try (InputStream stream = new FileInputStream(packFile)) {
            XMLValidator.validate(stream, "schema/mpp-pack.xsd");
        } catch (SAXException e) {
            log.error("", e);
            throw new PackDefinitionExportException("Problem in steps section:" + e.getMessage());
        }
    }
}
