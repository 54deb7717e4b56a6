/*
 * Copies a user preference's id, key and value between entity and DTO, with null input giving
 * null. Neither direction touches the owning user, so the full user mapper can map preferences
 * without cycling back to the user.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemUserPreferenceJPA;
import pl.dormezo.hyperon.common.security.dto.SystemUserPreference;

@Component
public class SystemUserPreferenceMapperImpl implements SystemUserPreferenceMapper {

    @Override
    public SystemUserPreferenceJPA toModel(SystemUserPreference dto) {
        if ( dto == null ) {
            return null;
        }

        SystemUserPreferenceJPA systemUserPreferenceJPA = new SystemUserPreferenceJPA();

        systemUserPreferenceJPA.setId( dto.getId() );
        systemUserPreferenceJPA.setKey( dto.getKey() );
        // The entity's user is not set, so whoever builds the user entity has to link each
        // preference to it where the relation needs it.
        systemUserPreferenceJPA.setValue( dto.getValue() );

        return systemUserPreferenceJPA;
    }

    @Override
    public SystemUserPreference toDto(SystemUserPreferenceJPA model) {
        if ( model == null ) {
            return null;
        }

        SystemUserPreference systemUserPreference = new SystemUserPreference();

        systemUserPreference.setId( model.getId() );
        systemUserPreference.setKey( model.getKey() );
        systemUserPreference.setValue( model.getValue() );

        return systemUserPreference;
    }
}
