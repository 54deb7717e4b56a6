/*
 * Abstract base for import configurations, carrying one mutable overrideIfExists flag that is
 * first set by the constructor.
 */
package pl.dormezo.mpp.snapshot.configuration.imp;

import java.util.Objects;

public abstract class DefaultImportConfiguration implements Configurable {

    private boolean overrideIfExists;

    public DefaultImportConfiguration(boolean overrideIfExists) {
        this.overrideIfExists = overrideIfExists;
    }

    public boolean isOverrideIfExists() {
        return overrideIfExists;
    }

    public void setOverrideIfExists(boolean overrideIfExists) {
        this.overrideIfExists = overrideIfExists;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means instances of two different subclasses never compare equal, even
        // when their flags match.
        if (o == null || getClass() != o.getClass()) return false;

        DefaultImportConfiguration that = (DefaultImportConfiguration) o;

        return overrideIfExists == that.overrideIfExists;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Objects.hash(overrideIfExists);
    }
}
