/*
 * Implements the superpack export by reading from this system's domain, sandbox and mp services
 * and writing one file at the target path per call. The domain and sandbox calls write UTF-8 text
 * directly. The function and parameter calls work differently: they first write their workbooks or
 * script files into a fresh temporary directory, then pack the listed files into a zip at the
 * target with the private zip helper. They delete that directory afterwards, whether or not
 * packing succeeded. The instance keeps no state between calls, so its methods can be called in
 * any order.
 */
package pl.dormezo.mpp.superpack.export;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;
import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.util.FileSystemUtils;

import pl.dormezo.hyperon.persistence.config.DefinitionPrinter;
import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxDao;
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxService;
import pl.dormezo.mpp.exports.DomainXMLExporter;
import pl.dormezo.mpp.exports.ExcelParameterExporter;
import pl.dormezo.mpp.exports.processor.ExcelFunctionToFileProcessor;
import pl.dormezo.mpp.imports.FakeProgressListener;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;

/**
 * Writes the data files of superpack load steps from this system: the domain definition XML of a
 * profile, its context definition, a functions zip (functions workbook and script files) and a
 * zip of parameter workbooks, one per parameter.
 */
@Component
public class ExportServiceProviderImpl implements ExportServiceProvider {

    private final DomainExpImpService domainExpImpService;
    private final GmoSandboxService sandboxService;
    private final MpService mpService;

    public ExportServiceProviderImpl(DomainExpImpService domainExpImpService, @Qualifier("dataSource") DataSource dataSource,
                                     MpService mpService) {
        this.domainExpImpService = domainExpImpService;
        // The sandbox service is built here over the qualified data source, not injected as a
        // bean.
        this.sandboxService = new GmoSandboxService(new GmoSandboxDao(dataSource));
        this.mpService = mpService;
    }

    @Override
    public void exportDomain(String profileCode, Path target) throws IOException {
        DomainXMLExporter exporter = new DomainXMLExporter(domainExpImpService, profileCode);
        // Builds the root element first; marshal then writes what it holds out as text.
        exporter.createRootElement(new FakeProgressListener());
        try {
            Files.write(target, exporter.marshal().getBytes(StandardCharsets.UTF_8));
        } catch (JAXBException e) {
            // A JAXB failure is wrapped so callers see only the IOException the interface
            // declares.
            throw new IOException("cannot write the domain definition of profile " + profileCode, e);
        }
    }

    @Override
    public void exportSandbox(String profileCode, Path target) throws IOException {
        BundleDef definition = sandboxService.getDefinition(profileCode);
        // A profile without a sandbox definition still gets a file, written empty.
        String text = definition == null ? "" : DefinitionPrinter.prettyPrinter(definition).print();
        Files.write(target, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void exportFunctions(FunctionFilter filter, Path target, String profileCode) throws IOException {
        List<FunctionDto> functions = mpService.findFunctions(filter, Pageable.unpaged(), profileCode);
        // Keyed by id so the processor can look each function up. If the search returns the same
        // id twice, the first entry is kept; for example, ids [4, 7, 4] give the keys 4 and 7.
        Map<Integer, FunctionDto> byId = functions.stream()
                .collect(Collectors.toMap(FunctionDto::getId, Function.identity(), (first, second) -> first));
        Path directory = Files.createTempDirectory("superpack-functions");
        try {
            List<String> files = new ExcelFunctionToFileProcessor(new ArrayList<>(byId.keySet()), byId::get)
                    .createReportAsFile(directory.toString() + "/", new FakeProgressListener());
            zip(directory, files, target);
        } finally {
            // The temporary files are removed whether the export succeeded or threw; the zip at
            // the target is left in place.
            FileSystemUtils.deleteRecursively(directory);
        }
    }

    @Override
    public void exportParameters(ParamFilter filter, Path target, String profileCode) throws IOException {
        Path directory = Files.createTempDirectory("superpack-parameters");
        try {
            List<String> files = new ArrayList<>();
            for (ParameterDto found : mpService.findParameters(filter, Pageable.unpaged(), profileCode)) {
                // The search result is used only for its id; the full definition is loaded again
                // for each parameter before it is exported.
                ParameterDto parameter = mpService.getParameterDefinition(found.getId());
                // Each parameter becomes one workbook named after its code; for example, code RATE
                // gives RATE.xlsx.
                String file = parameter.getCode() + ".xlsx";
                ExcelParameterExporter exporter = new ExcelParameterExporter();
                try (OutputStream out = Files.newOutputStream(directory.resolve(file))) {
                    // The exporter calls keep this order: init with the stream, configuration,
                    // header, entries, then finish, all before the stream closes.
                    exporter.init(parameter, out);
                    exporter.addConfiguration();
                    exporter.addHeader();
                    // The matrix filter gets one null value per level of the parameter; for
                    // example, a three-level parameter gives an array of three nulls.
                    exporter.addParameterEntries(mpService.find(parameter.getId(), new MatrixFilter(new String[parameter.getLevelCount()]),
                            Pageable.unpaged()));
                    exporter.finish();
                }
                files.add(file);
            }
            zip(directory, files, target);
        } finally {
            FileSystemUtils.deleteRecursively(directory);
        }
    }

    /**
     * Writes the named files, in list order, into a new zip at the target, each entry named
     * exactly as in the list.
     */
    private static void zip(Path directory, List<String> files, Path target) throws IOException {
        // Resources close in reverse order, so the zip stream finishes its entries and central
        // directory before the file stream closes.
        try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String file : files) {
                zip.putNextEntry(new ZipEntry(file));
                Files.copy(directory.resolve(file), zip);
                zip.closeEntry();
            }
        }
    }
}
