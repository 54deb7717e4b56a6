/*
 * Common view of a calculation element: its name and region version id.
 */
package pl.dormezo.hyperon.runtime.model;

public interface Element {
    public String getName();

    public int getRegionVersionId();
}
