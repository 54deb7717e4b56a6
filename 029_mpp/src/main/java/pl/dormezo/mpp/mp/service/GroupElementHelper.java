package pl.dormezo.mpp.mp.service;

import java.util.Collection;
import java.util.Objects;

import pl.dormezo.mpp.mp.api.dto.Parameterisable;

/**
 * Checks on the copies of one element (a group of copies with the same code).
 */
public final class GroupElementHelper {

    private GroupElementHelper() {
    }

    /**
     * Throws IllegalStateException unless every element is attached to the same region (or all are
     * global).
     */
    public static void assertSameRegion(Collection<? extends Parameterisable> elements) {
        String region = null;
        boolean first = true;
        for (Parameterisable element : elements) {
            if (first) {
                region = element.getRegionCode();
                first = false;
            } else if (!Objects.equals(region, element.getRegionCode())) {
                throw new IllegalStateException("copies of " + element.getCode() + " are attached to different regions: " + region
                        + " and " + element.getRegionCode());
            }
        }
    }
}
