/*
 * Walks the profile directories of the DOMAIN root. For each directory that holds a definition
 * file named after it, the job parses the XML into a domain and passes it to the domain importer
 * under that profile code. The per-profile results are gathered in one DomainJobResult. An
 * ImportException for one profile becomes an ERROR result for that profile and the loop goes on.
 * An IOException aborts the whole job as ImportSnapshotException.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.common.ImportException;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.domain.DomainDefinitionImporter;
import pl.dormezo.mpp.imports.domain.DomainImportContext;
import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.imports.domain.ImportConfiguration;
import pl.dormezo.mpp.imports.domain.xml.DomainXMLUtils;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.domain.DomainJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Import job for the DOMAIN snapshot element: each directory under the root is a profile whose
 * definition ("def/{profile}.xml") is imported into that profile. The configuration (the element
 * tree under "conf") is not imported; a profile that has one is reported with a warning.
 */
class DomainImportJob extends ImportJob {

    private static final String DEFINITION = "def";
    private static final String CONFIGURATION = "conf";

    private final DomainDefinitionImporter importer;
    /**
     * This flag comes from the DOMAIN element's delete option, read by the factory. It is passed
     * unchanged as the first ImportConfiguration argument for every profile.
     */
    private final boolean deleteUnused;

    DomainImportJob(DomainDefinitionImporter importer, boolean deleteUnused, Path rootJobDirectoryPath, SecurityContext securityContext) {
        super(rootJobDirectoryPath, securityContext);
        this.importer = importer;
        this.deleteUnused = deleteUnused;
    }

    @Override
    public SnapshotElement getJobName() {
        return SnapshotElement.DOMAIN;
    }

    @Override
    public ImportJobResult importElements() {
        DomainJobResult jobResult = new DomainJobResult();
        // Only subdirectories are listed, so plain files at the root are ignored; profiles are
        // visited in whatever order the file system returns them.
        try (DirectoryStream<Path> profiles = Files.newDirectoryStream(rootJobDirectoryPath, Files::isDirectory)) {
            for (Path profileDirectory : profiles) {
                String profileCode = profileDirectory.getFileName().toString();
                Path definition = profileDirectory.resolve(DEFINITION).resolve(profileCode + ".xml");
                // For example, the directory motor needs def/motor.xml. A profile directory
                // without its definition file adds no result at all, rather than an error.
                if (Files.isRegularFile(definition)) {
                    jobResult.addImportResult(importDefinition(profileCode, definition, Files.isDirectory(profileDirectory.resolve(CONFIGURATION))));
                }
            }
        } catch (IOException e) {
            throw new ImportSnapshotException("Error importing domain snapshot", e);
        }
        return jobResult;
    }

    private DomainImportResult importDefinition(String profileCode, Path definition, boolean hasConfiguration) throws IOException {
        try (InputStream stream = Files.newInputStream(definition)) {
            DomainImportContext context = DomainImportContext.of(DomainXMLUtils.getDomain(stream),
                    new ImportConfiguration(deleteUnused, true, profileCode).setSimpleXml(true));
            ImportResult result = importer.importDomain(context);
            // The cast relies on the importer returning a DomainImportResult; any other result
            // type would end in ClassCastException here.
            DomainImportResult domainResult = (DomainImportResult) result;
            // Only an OK result is downgraded to WARNING. An ERROR or WARNING from the importer
            // keeps its own status and message.
            if (hasConfiguration && domainResult.getImportStatus() == GeneralImportStatus.OK) {
                domainResult.setImportStatus(GeneralImportStatus.WARNING);
                domainResult.setMessage("domain definition of profile " + profileCode + " imported; its configuration is not imported");
            }
            return domainResult;
        } catch (ImportException e) {
            // An ImportException is kept as this profile's ERROR result, so the remaining profiles
            // still import. An IOException instead goes up to importElements and aborts the job.
            return new DomainImportResult(GeneralImportStatus.ERROR, e.getMessage());
        }
    }
}
