/*
 * Contract for listing every domain path in one profile.
 */
package pl.dormezo.hyperon.rest.domain;

public interface DomainController {

    GetAllPathsResponse getAllPaths(String profileCode);
}
