/*
 * Parses a domain definition XML stream through a StAX reader into the JAXB-bound
 * DomainDefinition, turning parse and binding failures into ImportException.
 */
package pl.dormezo.mpp.imports.domain.xml;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import pl.dormezo.hyperon.common.ImportException;
import pl.dormezo.mpp.imports.xml.domain.DomainDefinition;

/**
 * Reads domain definition files.
 */
public final class DomainXMLUtils {

    private DomainXMLUtils() {
    }

    /**
     * Reads a domain definition, with DTDs and external entities off; a file that is not a domain
     * definition fails with ImportException.
     */
    public static DomainDefinition getDomain(InputStream stream) throws ImportException {
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            // Both properties are set before the reader is created, because factory properties
            // apply only to readers made afterwards.
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = factory.createXMLStreamReader(stream);
            // A new JAXBContext is built on every call, and the stream is not closed here.
            return JAXBContext.newInstance(DomainDefinition.class).createUnmarshaller()
                    .unmarshal(reader, DomainDefinition.class).getValue();
        } catch (JAXBException | XMLStreamException e) {
            // The cause's message is kept in the text and the cause itself is chained.
            throw new ImportException("not a domain definition: " + e.getMessage(), e);
        }
    }
}
