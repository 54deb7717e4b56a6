/*
 * Lists all domain paths for a profile code.
 */
package pl.dormezo.hyperon.rest.domain;

import java.util.Collection;

public interface DomainService {

    Collection<String> getAll(String profileCode);
}
