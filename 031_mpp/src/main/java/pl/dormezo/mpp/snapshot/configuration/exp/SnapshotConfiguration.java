package pl.dormezo.mpp.snapshot.configuration.exp;

import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.TmpDirResolver;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ContextExportConfiguration;

/**
 * What a snapshot export holds: the elements to export, each with its configuration, and the
 * working directory the export writes its files and zip into (one new directory per
 * configuration). An element with no configuration is not exported.
 */
public class SnapshotConfiguration {

    private static final Path EXPORT_TMP_PATH = TmpDirResolver.TMP_DIR.resolve("snapshot").resolve("export");

    private final Map<SnapshotElement, ElementConfiguration> configurations = new EnumMap<>(SnapshotElement.class);
    private final Path workingDirectoryPath;

    public SnapshotConfiguration() {
        this(EXPORT_TMP_PATH.resolve(System.currentTimeMillis() + "-" + UUID.randomUUID()));
    }

    public SnapshotConfiguration(Path workingDirectoryPath) {
        this.workingDirectoryPath = workingDirectoryPath;
    }

    /**
     * Profiles are exported through a ProfileConfiguration; a plain configuration given for them is
     * turned into one, with the context when its ContextExportConfiguration asks for it.
     */
    public SnapshotConfiguration addConfiguration(SnapshotElement element, ElementConfiguration configuration) {
        if (element == SnapshotElement.PROFILE && configuration != null && !(configuration instanceof ProfileConfiguration)) {
            configurations.put(element, toProfileConfiguration(configuration));
        } else {
            configurations.put(element, configuration);
        }
        return this;
    }

    private ProfileConfiguration toProfileConfiguration(ElementConfiguration configuration) {
        ProfileConfiguration profileConfiguration = new ProfileConfiguration();
        configuration.getConfigurationItems().forEach(profileConfiguration::addConfigurationItem);
        boolean withContext = configuration.getConfigurationItem(ContextExportConfiguration.class)
                .map(ContextExportConfiguration::isWithContext)
                .orElse(false);
        if (withContext) {
            profileConfiguration.setContextConfiguration(new ElementConfiguration());
        }
        return profileConfiguration;
    }

    public Optional<ElementConfiguration> findConfiguration(SnapshotElement element) {
        return Optional.ofNullable(configurations.get(element));
    }

    public boolean isConfigured(SnapshotElement element) {
        return configurations.containsKey(element);
    }

    /**
     * The configured elements in import order.
     */
    public Set<SnapshotElement> getElements() {
        return Collections.unmodifiableSet(configurations.keySet());
    }

    public Path getWorkingDirectoryPath() {
        return workingDirectoryPath;
    }

    @Override
    public String toString() {
        return "SnapshotConfiguration{configurations=" + configurations + ", workingDirectoryPath=" + workingDirectoryPath + '}';
    }
}
