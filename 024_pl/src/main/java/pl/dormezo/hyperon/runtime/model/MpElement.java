/*
 * Contract for a model element that exposes its name and region version id.
 */
package pl.dormezo.hyperon.runtime.model;

public interface MpElement {

    String getName();

    int getRegionVersionId();
}
