/*
 * Runs a DomainXMLExporter for the processor's own profile and writes the marshalled XML as one
 * file under the given directory, returning that file's name relative to it.
 */
package pl.dormezo.mpp.exports.processor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBException;

import pl.dormezo.mpp.exports.DomainXMLExporter;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;

/**
 * Writes the domain definition of a profile into one XML file, "domain_{profile}.xml".
 */
public class DomainToXMLFileProcessor extends AbstractReportToFileProcessor {

    private final DomainExpImpService domainExpImpService;
    private final String profileCode;
    private final String fileName;

    public DomainToXMLFileProcessor(DomainExpImpService domainExpImpService, String profileCode) {
        this.domainExpImpService = domainExpImpService;
        this.profileCode = profileCode;
        // Fixed at construction, so getFileName and the returned name always match, e.g. profile A
        // gives domain_A.xml.
        this.fileName = "domain_" + profileCode + ".xml";
    }

    @Override
    public List<String> createReportAsFile(String tempFilesPath, ProgressListener progressListener) throws IOException {
        DomainXMLExporter domainExporter = new DomainXMLExporter(domainExpImpService, profileCode);
        domainExporter.createRootElement(progressListener);
        // Creates the directory when it is missing, so the processor can write into a fresh path.
        Path directory = Files.createDirectories(Paths.get(tempFilesPath));
        try {
            // The marshaller declares UTF-8, so the string is encoded as UTF-8 to match.
            Files.write(directory.resolve(fileName), domainExporter.marshal().getBytes(StandardCharsets.UTF_8));
        } catch (JAXBException e) {
            // Turned into an IOException, which the base class rethrows unchecked.
            throw new IOException("cannot write the domain definition of profile " + profileCode, e);
        }
        return Collections.singletonList(fileName);
    }

    @Override
    public int howManyPositions() {
        // A single position, so this export is not multi-progress.
        return 1;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
