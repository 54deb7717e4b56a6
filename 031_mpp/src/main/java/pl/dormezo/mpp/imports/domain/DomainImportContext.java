package pl.dormezo.mpp.imports.domain;

import lombok.Getter;
import lombok.ToString;

import pl.dormezo.mpp.imports.xml.domain.DomainDefinition;

/**
 * A domain definition being imported with the configuration of its import; the profile is the
 * one the definition goes into.
 */
@Getter
@ToString
public final class DomainImportContext {

    private final DomainDefinition domainDefinition;
    private final ImportConfiguration importConfiguration;

    private DomainImportContext(DomainDefinition domainDefinition, ImportConfiguration importConfiguration) {
        this.domainDefinition = domainDefinition;
        this.importConfiguration = importConfiguration;
    }

    /**
     * The context, or null when there is no definition.
     */
    public static DomainImportContext of(DomainDefinition domainDefinition, ImportConfiguration importConfiguration) {
        return domainDefinition == null ? null : new DomainImportContext(domainDefinition, importConfiguration);
    }

    public String getProfileCode() {
        return importConfiguration.getProfileCode();
    }

    public String getRootTypeCode() {
        return domainDefinition.getRootTypeCode();
    }
}
