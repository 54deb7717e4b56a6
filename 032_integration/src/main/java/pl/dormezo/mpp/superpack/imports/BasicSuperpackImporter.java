/*
 * Drives a superpack import. It reads the process file as UTF-8 text. When the pack declares
 * properties, it reads them and has the subclass prompt for values; once the values pass
 * validation, they are substituted into the text. The resulting text is read as a pack and wrapped
 * in pack nodes, with a step factory built from the subclass's listeners. The nodes are then
 * handed to the subclass to execute. Any read or parse failure goes to
 * presentProblemMessageAndStop and ends the import before any step runs. With properties, the run
 * happens only inside the prompt's callback, so it waits for valid values.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.steps.StepFactoryImpl;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;
import pl.dormezo.mpp.ui.administration.superpack.xml.Properties;

/**
 * Imports a superpack: reads its definition, asks for the values of its properties when it has
 * any (a property is used in the definition as ${name}), and runs its steps. Subclasses decide how
 * the property prompt, problems and progress are shown, and how the steps are run. The importing
 * user works in the same profile after the import as before it.
 */
public abstract class BasicSuperpackImporter {

    private static final Logger log = LoggerFactory.getLogger(BasicSuperpackImporter.class);

    protected final SuperpackFile superpackFile;
    protected final ServiceProvider serviceProvider;

    protected BasicSuperpackImporter(SuperpackFile superpackFile, ServiceProvider serviceProvider) {
        this.superpackFile = superpackFile;
        this.serviceProvider = serviceProvider;
    }

    public void importSuperpack(String profileCode) {
        String definition;
        try {
            // The definition is read before properties are considered, so an unreadable process
            // file stops the import before any prompt appears.
            definition = new String(Files.readAllBytes(Paths.get(superpackFile.getProcessFile())), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("cannot read superpack definition", e);
            presentProblemMessageAndStop("cannot read the superpack definition: " + e.getMessage());
            return;
        }
        if (superpackFile.isPropertiesToDefine()) {
            Properties properties = readProperties();
            if (properties == null) {
                // Null means the problem has already been presented.
                return;
            }
            // The callback validates the values it receives and runs the pack only when no problem
            // is found. Otherwise it shows the problems and runs nothing.
            showPropertiesWindow(properties.getProperty(), values -> {
                List<String> problems = validateProperties(properties.getProperty(), values);
                if (problems.isEmpty()) {
                    run(applyProperties(definition, properties.getProperty(), values), profileCode);
                } else {
                    presentPropertiesErrors(problems);
                }
            });
        } else {
            run(definition, profileCode);
        }
    }

    private void run(String definition, String profileCode) {
        MppPack pack = unmarshal(definition, MppPack.class);
        if (pack == null) {
            // Parsing failed and has already been reported.
            return;
        }
        PackNodes nodes = new PackNodes(pack);
        // The factory needs the nodes it builds steps for, so it is set only after the nodes
        // exist.
        nodes.setStepFactory(createStepFactory(initProgressListener(), initDetailProgressListener(), nodes));
        try {
            execute(nodes);
        } finally {
            // Steps can switch the current profile. Afterwards, even when execute throws, the user
            // is moved back to the starting profile, but only when one was given and it differs
            // from the current one.
            if (profileCode != null && !Objects.equals(profileCode, serviceProvider.getCurrentProfileCode())) {
                serviceProvider.changeProfile(profileCode);
            }
        }
    }

    /**
     * Hook a subclass can override to supply a different step factory.
     */
    protected StepFactoryImpl createStepFactory(ProgressListener progressListener, IntegerProgressListener detailProgressListener,
                                                PackNodes packNodes) {
        return new StepFactoryImpl(serviceProvider, progressListener, detailProgressListener, packNodes);
    }

    private Properties readProperties() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(superpackFile.getPropertiesFile())), StandardCharsets.UTF_8);
            return unmarshal(text, Properties.class);
        } catch (IOException e) {
            log.error("cannot read superpack properties", e);
            presentProblemMessageAndStop("cannot read the superpack properties: " + e.getMessage());
            return null;
        }
    }

    /**
     * A value is missing when a required property has neither a value nor a default.
     */
    private List<String> validateProperties(List<Properties.Property> properties, Map<String, String> values) {
        // Holds one message per missing required property, in property order; an empty list means
        // the values are complete.
        List<String> problems = new ArrayList<>();
        for (Properties.Property property : properties) {
            if (property.isRequired() && isBlank(valueOf(property, values))) {
                problems.add("no value given for property " + property.getName());
            }
        }
        return problems;
    }

    private String applyProperties(String definition, List<Properties.Property> properties, Map<String, String> values) {
        String result = definition;
        for (Properties.Property property : properties) {
            String value = valueOf(property, values);
            // Every ${name} occurrence is replaced by the escaped value, which keeps the
            // definition well-formed XML; for example, A<B becomes A&lt;B. A property with neither
            // a value nor a default is replaced by an empty string.
            result = result.replace("${" + property.getName() + "}", value == null ? "" : escapeXml(value));
        }
        return result;
    }

    private static String valueOf(Properties.Property property, Map<String, String> values) {
        // A null map of values is treated as if no values were entered.
        String value = values == null ? null : values.get(property.getName());
        // A blank answer such as "  " falls back to the property's default, which may itself be
        // null.
        return isBlank(value) ? property.getDefaultValue() : value;
    }

    private static String escapeXml(String value) {
        // & is replaced first so the ampersands of the entities added afterwards are not escaped a
        // second time.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Reads the XML with DTDs and external entities off.
     */
    private <T> T unmarshal(String xml, Class<T> type) {
        try {
            XMLInputFactory factory = XMLInputFactory.newFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
            // Unmarshalling from the restricted reader, not the raw string, makes JAXB parse with
            // those settings; getValue drops the element wrapper.
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(reader, type).getValue();
        } catch (JAXBException | XMLStreamException e) {
            log.error("cannot read superpack file", e);
            presentProblemMessageAndStop("incorrect superpack file: " + e.getMessage());
            // Null tells callers that the problem has already been reported and they should stop.
            return null;
        }
    }

    /**
     * Shows the properties and passes the entered values, keyed by property name, to the
     * controller.
     */
    public abstract void showPropertiesWindow(List<Properties.Property> properties, PropertiesController propertiesController);

    public abstract void presentPropertiesErrors(List<String> problems);

    public abstract void presentProblemMessageAndStop(String message);

    protected abstract ProgressListener initProgressListener();

    protected abstract IntegerProgressListener initDetailProgressListener();

    /**
     * Runs the pack's steps; it is called only after the step factory has been set on the nodes.
     */
    protected abstract void execute(PackNodes packNodes);
}
