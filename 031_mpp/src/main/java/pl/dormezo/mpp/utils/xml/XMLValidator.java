package pl.dormezo.mpp.utils.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * Validates XML against a schema read from the class path.
 */
public final class XMLValidator {

    private XMLValidator() {
    }

    /**
     * Throws SAXException when the document breaks the schema; IOException when the schema
     * resource is missing or the stream cannot be read.
     */
    public static void validate(InputStream xml, String schemaResource) throws SAXException, IOException {
        URL schemaUrl = XMLValidator.class.getClassLoader().getResource(schemaResource);
        if (schemaUrl == null) {
            throw new IOException("schema not found on the class path: " + schemaResource);
        }
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "file,jar:file");
        Schema schema = factory.newSchema(schemaUrl);
        Validator validator = schema.newValidator();
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        validator.validate(new StreamSource(xml));
    }
}
