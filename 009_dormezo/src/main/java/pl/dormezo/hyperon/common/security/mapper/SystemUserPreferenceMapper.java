/*
 * Declares the preference mapping, which copies the preference's own fields but never the owning
 * user, in either direction.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

import pl.dormezo.hyperon.common.security.domain.SystemUserPreferenceJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUserPreference;

@Mapper(componentModel = "spring")
public interface SystemUserPreferenceMapper {

    @Mapping(target = "user", ignore = true)
    SystemUserPreferenceJPA toModel(SystemUserPreference dto);

    @InheritInverseConfiguration
    SystemUserPreference toDto(SystemUserPreferenceJPA model);
}
