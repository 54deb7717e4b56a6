package pl.dormezo.mpp.snapshot.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The types of a profile's domain by code.
 */
public class DomainTypesModel {

    private final String profileCode;
    private final Map<String, DomainTypeModel> types = new LinkedHashMap<>();

    public DomainTypesModel(String profileCode) {
        this.profileCode = profileCode;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public void addType(String code, DomainTypeModel type) {
        types.put(code, type);
    }

    public Map<String, DomainTypeModel> getTypes() {
        return Collections.unmodifiableMap(types);
    }

    public boolean isEmpty() {
        return types.isEmpty();
    }

    /**
     * Code of the root type, or null when no type is the root.
     */
    public String getRootTypeCode() {
        return types.values().stream().filter(DomainTypeModel::isRoot).map(DomainTypeModel::getCode).findFirst().orElse(null);
    }
}
