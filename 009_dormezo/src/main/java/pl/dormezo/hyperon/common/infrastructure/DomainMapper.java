/*
 * Two-way conversion between a domain type T and another type U.
 */
package pl.dormezo.hyperon.common.infrastructure;

import lombok.NonNull;

public interface DomainMapper<T, U> {
    @NonNull
    T mapToDomain(@NonNull U tenant);

    @NonNull
    U mapFromDomain(@NonNull T domain);
}
