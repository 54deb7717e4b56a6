/*
 * Copies a role's id, code, description and create date between entity and DTO. Null input yields
 * null, and the associations are left unset on both sides.
 */
package pl.dormezo.hyperon.common.security.mapper;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRole;

@Component
public class SystemRoleMapperImpl implements SystemRoleMapper {

    @Override
    public SystemRole toDto(SystemRoleJPA model) {
        if ( model == null ) {
            return null;
        }

        SystemRole systemRole = new SystemRole();

        systemRole.setId( model.getId() );
        systemRole.setCode( model.getCode() );
        systemRole.setDescription( model.getDescription() );
        // Users and rights keep whatever a new SystemRole holds, so when the user and right
        // mappers use this for nested roles, the mapping never walks back into those collections.
        systemRole.setCreateDate( model.getCreateDate() );

        return systemRole;
    }

    @Override
    public SystemRoleJPA toModel(SystemRole role) {
        if ( role == null ) {
            return null;
        }

        SystemRoleJPA systemRoleJPA = new SystemRoleJPA();

        systemRoleJPA.setId( role.getId() );
        systemRoleJPA.setCode( role.getCode() );
        systemRoleJPA.setDescription( role.getDescription() );
        // The entity gets no users or rights either; callers must attach them if they need them.
        systemRoleJPA.setCreateDate( role.getCreateDate() );

        return systemRoleJPA;
    }
}
