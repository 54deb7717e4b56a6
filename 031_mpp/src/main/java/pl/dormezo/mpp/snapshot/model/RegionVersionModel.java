/*
 * Holds a version number that cannot change. Lombok generates equality and hashing on that number,
 * so a region's version set drops duplicates.
 */
package pl.dormezo.mpp.snapshot.model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A region version, known by its number.
 */
@EqualsAndHashCode
@ToString
public class RegionVersionModel {

    private final String number;

    public RegionVersionModel(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
