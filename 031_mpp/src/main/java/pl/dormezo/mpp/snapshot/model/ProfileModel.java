/*
 * Holds one profile of a snapshot as a mutable tree node. Regions are added one at a time, kept in
 * insertion order and read back through a read-only view. The context definition is optional and
 * set separately. A visitor gets the profile through accept, which is how the snapshot writers
 * walk it.
 */
package pl.dormezo.mpp.snapshot.model;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import pl.dormezo.hyperon.persistence.model.def.BundleDef;
import pl.dormezo.mpp.snapshot.model.visitor.ProfileVisitor;

/**
 * A profile as a snapshot holds it: its code, its active regions and, when exported with context,
 * its context (sandbox) definition. Profiles are equal by code.
 */
public class ProfileModel {

    private final String code;
    /**
     * Insertion-ordered set. Regions compare by code only, so adding a region whose code is
     * already present is ignored and the first one added stays.
     */
    private final Set<RegionModel> regions = new LinkedHashSet<>();
    private BundleDef contextDefinition;

    public ProfileModel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void addRegion(RegionModel region) {
        regions.add(region);
    }

    public Set<RegionModel> getRegions() {
        // This is a read-only view over the live set, so regions added later also show through a
        // view taken earlier.
        return Collections.unmodifiableSet(regions);
    }

    public BundleDef getContextDefinition() {
        return contextDefinition;
    }

    public void setContextDefinition(BundleDef contextDefinition) {
        this.contextDefinition = contextDefinition;
    }

    public boolean hasContextDefinition() {
        return contextDefinition != null;
    }

    public void accept(ProfileVisitor visitor) throws IOException {
        visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(code, ((ProfileModel) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return "ProfileModel{code='" + code + "', regions=" + regions + '}';
    }
}
