/*
 * Response body holding a collection of path strings, with Lombok-generated accessors.
 */
package pl.dormezo.hyperon.rest.domain;

import java.util.Collection;

import lombok.Data;

@Data
public class GetAllPathsResponse {
    private final Collection<String> paths;
}
