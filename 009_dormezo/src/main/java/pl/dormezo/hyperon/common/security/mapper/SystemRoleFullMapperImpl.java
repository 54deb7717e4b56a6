/*
 * Converts a role together with its users and rights, in both directions. Each collection is
 * rebuilt as a new HashSet whose elements come from the injected shallow mappers. Users go through
 * SystemUserMapper without roles or preferences; rights go through SystemRightMapper, whose role
 * DTOs are themselves shallow, so the nesting ends instead of cycling. A null role, a null
 * collection or a null element maps to null.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;
import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

@Component
public class SystemRoleFullMapperImpl implements SystemRoleFullMapper {

    @Autowired
    private SystemUserMapper systemUserMapper;
    @Autowired
    private SystemRightMapper systemRightMapper;

    @Override
    public SystemRole toDto(SystemRoleJPA model) {
        if ( model == null ) {
            return null;
        }

        SystemRole systemRole = new SystemRole();

        systemRole.setId( model.getId() );
        systemRole.setCode( model.getCode() );
        systemRole.setDescription( model.getDescription() );
        systemRole.setCreateDate( model.getCreateDate() );
        // Every user needs a non-null createDate, because SystemUserMapper.toDto calls getTime()
        // on it and would otherwise throw NullPointerException.
        systemRole.setUsers( systemUserJPASetToSystemUserSet( model.getUsers() ) );
        // Each right DTO carries its roles, but those roles come back with no users or rights.
        systemRole.setRights( systemRightJPASetToSystemRightDtoSet( model.getRights() ) );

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
        systemRoleJPA.setCreateDate( role.getCreateDate() );
        systemRoleJPA.setUsers( systemUserSetToSystemUserJPASet( role.getUsers() ) );
        // Rights pass through SystemRightMapper.toEntity, which leaves their roles unset, so the
        // rebuilt rights do not point back at this role.
        systemRoleJPA.setRights( systemRightDtoSetToSystemRightJPASet( role.getRights() ) );

        return systemRoleJPA;
    }

    protected Set<SystemUser> systemUserJPASetToSystemUserSet(Set<SystemUserJPA> set) {
        if ( set == null ) {
            return null;
        }

        // All four helpers size their set the same way: size / 0.75 + 1 keeps the HashSet below
        // its resize threshold, with a minimum of 16. For 12 users the capacity is 17; for 3 users
        // it is 5, which is raised to 16.
        Set<SystemUser> set1 = new HashSet<SystemUser>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemUserJPA systemUserJPA : set ) {
            set1.add( systemUserMapper.toDto( systemUserJPA ) );
        }

        return set1;
    }

    protected Set<SystemRightDto> systemRightJPASetToSystemRightDtoSet(Set<SystemRightJPA> set) {
        if ( set == null ) {
            return null;
        }

        Set<SystemRightDto> set1 = new HashSet<SystemRightDto>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemRightJPA systemRightJPA : set ) {
            set1.add( systemRightMapper.toDto( systemRightJPA ) );
        }

        return set1;
    }

    protected Set<SystemUserJPA> systemUserSetToSystemUserJPASet(Set<SystemUser> set) {
        if ( set == null ) {
            return null;
        }

        Set<SystemUserJPA> set1 = new HashSet<SystemUserJPA>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemUser systemUser : set ) {
            // Users come back as entities without roles or preferences, because
            // SystemUserMapper.toModel ignores both.
            set1.add( systemUserMapper.toModel( systemUser ) );
        }

        return set1;
    }

    protected Set<SystemRightJPA> systemRightDtoSetToSystemRightJPASet(Set<SystemRightDto> set) {
        if ( set == null ) {
            return null;
        }

        Set<SystemRightJPA> set1 = new HashSet<SystemRightJPA>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemRightDto systemRightDto : set ) {
            set1.add( systemRightMapper.toEntity( systemRightDto ) );
        }

        return set1;
    }
}
