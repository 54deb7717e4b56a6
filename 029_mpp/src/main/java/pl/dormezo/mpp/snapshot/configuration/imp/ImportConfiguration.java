/*
 * Holds the settings for importing one snapshot zip: the file path, an optional progress listener,
 * the autocommit and config-file flags, and per-element configurations. Callers register
 * configurations with withConfiguration and read them back through getConfiguration, which falls
 * back to built-in defaults, or findConfigurationFor, which does not.
 */
package pl.dormezo.mpp.snapshot.configuration.imp;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.SnapshotProgressListener;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanOverrideImportConfigurationItem;

@ToString
public class ImportConfiguration {

    @Getter
    private final Path snapshotZipFilePath;
    private SnapshotProgressListener progressListener;
    @Getter
    @Setter
    private boolean autocommitEnabled;
    @Getter
    @Setter
    private boolean considerConfigFile;

    /**
     * Keyed by element; putting a null element throws NullPointerException.
     */
    private Map<SnapshotElement, ElementConfiguration> elementToConfigurationMapping = new EnumMap<>(SnapshotElement.class);

    /**
     * Unlike the constructors, which leave both flags false, this factory turns considerConfigFile
     * on; autocommit stays off and no listener is set.
     */
    public static ImportConfiguration createDefaultImportConfiguration(Path snapshotZipFilePath) {
        ImportConfiguration importConfiguration = new ImportConfiguration(snapshotZipFilePath);
        importConfiguration.setConsiderConfigFile(true);
        return importConfiguration;
    }

    public ImportConfiguration(Path snapshotZipFilePath) {
        this.snapshotZipFilePath = snapshotZipFilePath;
    }

    public ImportConfiguration(Path snapshotZipFilePath, SnapshotProgressListener snapshotProgressListener) {
        this.snapshotZipFilePath = snapshotZipFilePath;
        this.progressListener = snapshotProgressListener;
    }

    /**
     * An explicit entry wins even when its value is null; otherwise only TAG gets a default, so an
     * unmapped TAG returns a fresh override-enabled configuration on each call, while any other
     * unmapped element returns null.
     */
    public ElementConfiguration getConfiguration(SnapshotElement element) {
        return elementToConfigurationMapping.containsKey(element)
                ? elementToConfigurationMapping.get(element)
                : getDefaultConfiguration(element);

    }

    public Optional<ElementConfiguration> findConfigurationFor(SnapshotElement element) {
        // No default fallback here, so an unmapped TAG yields an empty Optional.
        return Optional.ofNullable(elementToConfigurationMapping.get(element));
    }

    private ElementConfiguration getDefaultConfiguration(SnapshotElement element) {
        switch (element) {
            case TAG:
                return buildDefaultTagConfig();
            default:
                return null;
        }
    }

    private ElementConfiguration buildDefaultTagConfig() {
        ElementConfiguration elementConfiguration = new ElementConfiguration();
        elementConfiguration.addSingleConfigurationItem(new CanOverrideImportConfigurationItem(true));
        return elementConfiguration;
    }

    public Optional<SnapshotProgressListener> findProgressListener() {
        return Optional.ofNullable(progressListener);
    }

    /**
     * Replaces any earlier entry for the element and returns this same instance, so calls can be
     * chained.
     */
    public ImportConfiguration withConfiguration(SnapshotElement element, ElementConfiguration configuration) {
        this.elementToConfigurationMapping.put(element, configuration);
        return this;
    }


}
