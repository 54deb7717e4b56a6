package pl.dormezo.mpp.exports;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.imports.xml.domain.DomainDefinition;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;

/**
 * Writes the domain of a profile (its types, their attributes and collections, and the published
 * elements of its configuration) as the XML a domain import reads.
 */
public class DomainXMLExporter {

    private final DomainExpImpService domainExpImpService;
    private final String profileCode;
    private DomainDefinition rootElement;

    public DomainXMLExporter(DomainExpImpService domainExpImpService, String profileCode) {
        this.domainExpImpService = domainExpImpService;
        this.profileCode = profileCode;
    }

    /**
     * Reads the definition and configuration of the exporter's profile.
     */
    public void createRootElement(ProgressListener progressListener) {
        createRootElement(progressListener, profileCode);
    }

    /**
     * Reads the definition and configuration of the given profile.
     */
    public void createRootElement(ProgressListener progressListener, String sourceProfileCode) {
        progressListener.nextFile(sourceProfileCode);
        DomainDefinition definition = new DomainDefinition();
        definition.setProfile(sourceProfileCode);
        definition.setTypes(domainExpImpService.findTypes(sourceProfileCode));
        definition.setElements(domainExpImpService.findElements(sourceProfileCode));
        this.rootElement = definition;
    }

    public DomainDefinition getRootElement() {
        return rootElement;
    }

    public String marshal() throws JAXBException {
        if (rootElement == null) {
            throw new IllegalStateException("createRootElement must be called before marshal");
        }
        Marshaller marshaller = JAXBContext.newInstance(DomainDefinition.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        StringWriter writer = new StringWriter();
        marshaller.marshal(rootElement, writer);
        return writer.toString();
    }
}
