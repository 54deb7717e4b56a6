/*
 * Builds an offline superpack zip from a pack XML already written to disk. The XML text and the
 * steps extracted from the same file go to a SuperpackProcessor, which a ZIP BasicExporter uses as
 * its file source. The zip is written under the temporary directory and returned as a stream
 * together with its name.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.io.InputStreamResource;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.export.ExportServiceProvider;
import pl.dormezo.mpp.superpack.export.SuperpackProcessor;
import pl.dormezo.mpp.utils.BasicExporter;
import pl.dormezo.mpp.utils.FileName;

@Component
class SuperpackExporter {

    private static final Logger log = LoggerFactory.getLogger(SuperpackExporter.class);
    private final ExportServiceProvider exportServiceProvider;
    private final SuperpackStepExtractor stepExtractor;

    /**
     * The qualifier selects the bean named exportServiceProviderImpl among the
     * ExportServiceProvider implementations.
     */
    SuperpackExporter(
            @Qualifier("exportServiceProviderImpl") ExportServiceProvider exportServiceProvider,
            SuperpackStepExtractor stepExtractor) {
        this.exportServiceProvider = exportServiceProvider;
        this.stepExtractor = stepExtractor;

    }

    /**
     * The XML is read once as UTF-8 text and read again by path for its steps. The returned
     * resource wraps an open FileInputStream; whoever consumes the resource is left to close it.
     */
    ExportedSuperpackResource exportSuperPack(String tmpDir, String xmlPath) throws IOException {
        String xml = FileUtils.readFileToString(new File(xmlPath), StandardCharsets.UTF_8);
        List<BasicPackStepBean> importAction = stepExtractor.extractSteps(xmlPath);
        String zipFileName = FileName.name("superpack").time().ext("offline.zip").get();
        Path zipPath = exportToZip(xml, importAction, zipFileName, tmpDir);
        InputStreamResource resource = new InputStreamResource(new FileInputStream(zipPath.toFile()));
        return new ExportedSuperpackResource(zipFileName, resource);
    }

    /**
     * The processor is bound to the current login profile code, and the stub listener discards
     * every progress report.
     */
    private Path exportToZip(String xml, List<BasicPackStepBean> importAction, String zipFileName, String path) {
        SuperpackProcessor processor = new SuperpackProcessor(xml, importAction, exportServiceProvider,
                LoginHelper.getCurrentProfileCode());
        processor.setProcessProgressListener(new StubExportProcessListener());
        BasicExporter exporter = new BasicExporter(BasicExporter.FileType.ZIP);
        exporter.addFilesProvider(processor);
        return exporter.exportToFile(Paths.get(zipFileName), Paths.get(path));
    }

}
