/*
 * Exposes a POST endpoint that takes an uploaded superpack XML, validates it, turns its steps into
 * step beans, runs them through an export processor and returns the produced ZIP as an attachment.
 * Each request gets a new work directory, and the upload is saved there as pack.xml. It is
 * validated against the properties schema when SuperpackFile reports properties to define, and
 * against the pack schema for its process file. It is then read both as raw XML and as an MppPack
 * whose import-action nodes become RestPackStepBean instances. The beans and the raw XML feed a
 * GuiSuperpackProcessor, which a BasicExporter uses as its file source for the ZIP. IOException
 * and HyperonRuntimeException failures become a 500 response carrying the exception message.
 */
package pl.dormezo.mpp.ui.administration.superpack.export.rest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXB;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.xml.sax.SAXException;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.export.SuperpackProcessor;
import pl.dormezo.mpp.superpack.imports.PackNodes;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.administration.superpack.RestPackStepBean;
import pl.dormezo.mpp.ui.administration.superpack.export.GuiExportServiceProvider;
import pl.dormezo.mpp.ui.administration.superpack.export.GuiExportServiceProviderImpl;
import pl.dormezo.mpp.ui.administration.superpack.export.GuiSuperpackProcessor;
import pl.dormezo.mpp.ui.administration.superpack.imports.rest.SuperpackFileUpload;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;
import pl.dormezo.mpp.utils.BasicExporter;
import pl.dormezo.mpp.utils.FileName;
import pl.dormezo.mpp.utils.WorkDirUtils;
import pl.dormezo.mpp.utils.xml.XMLValidator;

@RestController
@RequestMapping("/superpack")
public class SuperpackFileDownload {

    private static final Logger LOGGER = LoggerFactory.getLogger(SuperpackFileUpload.class);
    /**
     * Used both by the processor and by step initialisation, which takes its filter serializator
     * from it.
     */
    private final GuiExportServiceProvider serviceProvider;

    @Autowired
    public SuperpackFileDownload(GuiExportServiceProviderImpl serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * The multipart part must be named file.
     */
    @PostMapping(value = "/download", consumes = {"multipart/form-data"}, produces = {"application/zip"})
    public ResponseEntity download(@RequestParam("file") MultipartFile inputFile) {
        // A new work directory is made per request; it receives pack.xml and is where the ZIP is
        // written.
        String tmpDir = WorkDirUtils.createNewWorkDirectory();
        return exportSuperpack(tmpDir, inputFile);
    }

    private ResponseEntity exportSuperpack(String tmpDir, MultipartFile inputFile) {
        try {
            String xmlPath = savePackXML(tmpDir, inputFile);
            // The raw XML of the saved upload goes to the processor, while the step list is parsed
            // separately from the process file that SuperpackFile points to.
            String xml = FileUtils.readFileToString(new File(xmlPath), Charset.forName("UTF-8"));
            List<BasicPackStepBean> importAction = getImportActions(xmlPath);
            // Built from the prefix superpack, a time part and the extension offline.zip; the same
            // name is used for the file on disk and in the Content-Disposition header.
            String zipFileName = FileName.name("superpack").time().ext("offline.zip").get();
            Path zipPath = exportToZip(xml, importAction, zipFileName, tmpDir);
            // The stream is opened on the exported ZIP and is read by Spring as the response body.
            InputStreamResource resource = new InputStreamResource(new FileInputStream(zipPath.toFile()));
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Disposition", "attachment; filename=" + zipFileName);
            return new ResponseEntity(resource, headers, HttpStatus.OK);
        } catch (IOException | HyperonRuntimeException e) {
            LOGGER.error("", e);
            return new ResponseEntity(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    private Path exportToZip(String xml, List<BasicPackStepBean> importAction, String zipFileName, String path) {
        SuperpackProcessor processor = new GuiSuperpackProcessor(xml, importAction, serviceProvider);
        // Progress callbacks are discarded through a listener whose methods do nothing.
        processor.setProcessProgressListener(new StubProcessListener());
        BasicExporter exporter = new BasicExporter(BasicExporter.FileType.ZIP);
        exporter.addFilesProvider(processor);
        return exporter.exportToFile(Paths.get(zipFileName), Paths.get(path));
    }

    /**
     * The path given is the saved pack.xml; SuperpackFile resolves the process file from it, and
     * that file is unmarshalled into MppPack with JAXB.
     */
    private List<BasicPackStepBean> getImportActions(String xmlPath) throws IOException {
        SuperpackFile superpackFile = new SuperpackFile(xmlPath);
        List<BasicPackStepBean> result = new ArrayList<>();
        String xml = FileUtils.readFileToString(new File(superpackFile.getProcessFile()), Charset.forName("UTF-8"));
        MppPack mppPack = JAXB.unmarshal(new StringReader(xml), MppPack.class);
        addSteps(result, mppPack);
        return result;
    }

    private void addSteps(List<BasicPackStepBean> result, MppPack mppPack) {
        // The candidate step types are the public member classes of MppPack, as returned by
        // getClasses.
        List<Class> stepsClass = new ArrayList<>(Arrays.asList(MppPack.class.getClasses()));
        // Each step node is checked against every class whose simple name PackNodes accepts as an
        // import action; only the class equal to the node's runtime class adds a bean, so steps
        // keep their document order and other nodes are dropped.
        for (Serializable step : mppPack.getCheckNoActiveSessionOrCreateProfileOrSetProfile()) {
            for (Class stepType : stepsClass) {
                if (PackNodes.isImportAction(stepType.getSimpleName())) {
                    addStep(result, step, stepType);
                }
            }
        }
    }

    /**
     * Matching uses exact class equality, not instanceof, so a subclass of a step type is not
     * added.
     */
    protected void addStep(List<BasicPackStepBean> steps, Serializable step, Class stepType) {
        if (stepType.equals(step.getClass())) {
            try {
                // Resolving the class by name and casting yields the same step object; the class
                // name is passed on so the bean can instantiate that step type.
                addStep(steps, stepType.getName(), Class.forName(stepType.getName()).cast(step));
            } catch (ClassNotFoundException e) {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * The bean wraps a new instance of the step class made with its no-argument constructor, and
     * initStep then fills it from the parsed node and the filter serializator. Reflection failures
     * are logged and that step is skipped, so the list can come out shorter than the pack.
     */
    private void addStep(List<BasicPackStepBean> steps, String className, Object stepData) {
        try {
            Class<?> stepClass = Class.forName(className);
            RestPackStepBean stepBean = new RestPackStepBean(stepClass.newInstance());
            stepBean.initStep(stepData, serviceProvider.getFilterSerializator());
            steps.add(stepBean);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LOGGER.error("", e);
        }
    }

    /**
     * Preconditions are a non-empty upload whose original name ends in .xml, checked
     * case-sensitively so pack.XML is rejected; otherwise HyperonRuntimeException is thrown before
     * anything is written.
     */
    private String savePackXML(String tmpDir, MultipartFile inputFile) throws IOException {
        if (inputFile == null || inputFile.isEmpty()) {
            throw new HyperonRuntimeException("'file' header element must define imported superpack");
        }
        String fileName = inputFile.getOriginalFilename();
        if (fileName.endsWith(".xml")) {
            // The upload is always stored as pack.xml, whatever its original name.
            Path path = Paths.get(tmpDir, "pack.xml");
            FileUtils.copyInputStreamToFile(inputFile.getInputStream(), path.toFile());
            LOGGER.info("File uploaded to {}", path.toAbsolutePath());

            // Built from the saved file so it can locate the properties file and the process file
            // checked below.
            SuperpackFile superpackFile = new SuperpackFile(path.toAbsolutePath().toString());

            // Properties are validated only when the pack declares them, while the process file is
            // validated in every case.
            if (superpackFile.isPropertiesToDefine()) {
                try (InputStream stream = new FileInputStream(superpackFile.getPropertiesFile())) {
                    if (!isValidProperties(stream)) {
                        return null;
                    }
                }
            }

            try (InputStream stream = new FileInputStream(superpackFile.getProcessFile())) {
                if (!isValidPack(stream)) {
                    return null;
                }
            }
            return path.toAbsolutePath().toString();
        } else {
            throw new HyperonRuntimeException("Incorrect file - must be xml");
        }
    }

    /**
     * Checks against schema/properties.xsd; a schema violation is logged and rethrown as
     * HyperonRuntimeException with the parser's message, so this either returns true or throws.
     */
    private boolean isValidProperties(InputStream stream) throws IOException {
        try {
            XMLValidator.validate(stream, "schema/properties.xsd");
            return true;
        } catch (SAXException e) {
            LOGGER.error("", e);
            throw new HyperonRuntimeException(Messages.message("superpack.exp.properties.error", e.getMessage()));
        }
    }

    /**
     * Checks against schema/mpp-pack.xsd; a violation is logged and rethrown as
     * HyperonRuntimeException with the parser's message.
     */
    private boolean isValidPack(InputStream stream) throws IOException {
        try {
            XMLValidator.validate(stream, "schema/mpp-pack.xsd");
            return true;
        } catch (SAXException e) {
            LOGGER.error("", e);
            throw new HyperonRuntimeException(Messages.message("superpack.exp.pack.error", e.getMessage()));
        }
    }

    /**
     * Satisfies the ProcessProgressListener the processor is given while ignoring every callback.
     */
    private final class StubProcessListener implements ProcessProgressListener {

        @Override
        public void setHeadTotal(int total) {
            //not need this implementation
        }

        public void setSubheadingTotal(int total) {
            //not need this implementation
        }

        @Override
        public void processHeadPosition(int current, String message) {
            //not need this implementation
        }

        public void processSubheading(int current, String message) {
            //not need this implementation
        }

        @Override
        public void processIsFinished(String message) {
            //not need this implementation
        }
    }
}
