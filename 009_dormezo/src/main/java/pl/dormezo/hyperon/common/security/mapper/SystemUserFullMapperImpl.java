/*
 * Converts a user with its roles and preferences, in both directions. Scalar fields are copied one
 * by one. Roles go through the shallow SystemRoleMapper, so they arrive without users or rights,
 * and preferences go through SystemUserPreferenceMapper, which does not set their user.
 * Collections are rebuilt as new HashSets, null input at any level maps to null, and the list form
 * of toModel reuses the single-user method for each element.
 */
package pl.dormezo.hyperon.common.security.mapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserPreferenceJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.dto.SystemUserPreference;

@Component
public class SystemUserFullMapperImpl implements SystemUserFullMapper {

    @Autowired
    private SystemRoleMapper systemRoleMapper;
    @Autowired
    private SystemUserPreferenceMapper systemUserPreferenceMapper;

    @Override
    public SystemUser toDto(SystemUserJPA model) {
        if ( model == null ) {
            return null;
        }

        SystemUser systemUser = new SystemUser();

        systemUser.setPassword( model.getPassword() );
        systemUser.setEmail( model.getEmail() );
        systemUser.setId( model.getId() );
        systemUser.setLogin( model.getLogin() );
        systemUser.setPasswordStatus( model.getPasswordStatus() );
        systemUser.setFirstName( model.getFirstName() );
        systemUser.setLastName( model.getLastName() );
        systemUser.setStatus( model.getStatus() );
        // Roles come back with no users, which keeps the mapping from going user to role to user.
        systemUser.setRoles( systemRoleJPASetToSystemRoleSet( model.getRoles() ) );
        // Preference DTOs come back with only id, key and value, and no link to their user.
        systemUser.setPreferences( systemUserPreferenceJPASetToSystemUserPreferenceSet( model.getPreferences() ) );
        // The DTO gets its own Date built from the millisecond value, so changing it does not
        // touch the entity's date. A null createDate throws NullPointerException here, after every
        // other field has already been set.
        systemUser.setCreateDate( new Date( model.getCreateDate().getTime() ) );

        return systemUser;
    }

    @Override
    public SystemUserJPA toModel(SystemUser dto) {
        if ( dto == null ) {
            return null;
        }

        SystemUserJPA systemUserJPA = new SystemUserJPA();

        systemUserJPA.setId( dto.getId() );
        systemUserJPA.setLogin( dto.getLogin() );
        systemUserJPA.setPassword( dto.getPassword() );
        systemUserJPA.setPasswordStatus( dto.getPasswordStatus() );
        systemUserJPA.setFirstName( dto.getFirstName() );
        systemUserJPA.setLastName( dto.getLastName() );
        systemUserJPA.setEmail( dto.getEmail() );
        // On the way back, the date goes to the entity setter directly, without the new Date used
        // in toDto.
        systemUserJPA.setCreateDate( dto.getCreateDate() );
        systemUserJPA.setStatus( dto.getStatus() );
        systemUserJPA.setRoles( systemRoleSetToSystemRoleJPASet( dto.getRoles() ) );
        // Each preference entity is built without its user, so the caller must set that
        // back-reference where the entity needs it.
        systemUserJPA.setPreferences( systemUserPreferenceSetToSystemUserPreferenceJPASet( dto.getPreferences() ) );

        return systemUserJPA;
    }

    @Override
    public List<SystemUserJPA> toModel(List<SystemUser> dto) {
        if ( dto == null ) {
            return null;
        }

        List<SystemUserJPA> list = new ArrayList<SystemUserJPA>( dto.size() );
        for ( SystemUser systemUser : dto ) {
            // Each element goes through the full single-user toModel, so the list entries also get
            // roles and preferences; a null element becomes a null entry at the same position.
            list.add( toModel( systemUser ) );
        }

        return list;
    }

    protected Set<SystemRole> systemRoleJPASetToSystemRoleSet(Set<SystemRoleJPA> set) {
        if ( set == null ) {
            return null;
        }

        // The capacity covers size / 0.75 + 1, so the set never resizes while it fills, with a
        // floor of 16. For 9 roles the capacity is 13, which is raised to 16; for 24 roles it is
        // 33.
        Set<SystemRole> set1 = new HashSet<SystemRole>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemRoleJPA systemRoleJPA : set ) {
            set1.add( systemRoleMapper.toDto( systemRoleJPA ) );
        }

        return set1;
    }

    protected Set<SystemUserPreference> systemUserPreferenceJPASetToSystemUserPreferenceSet(Set<SystemUserPreferenceJPA> set) {
        if ( set == null ) {
            return null;
        }

        Set<SystemUserPreference> set1 = new HashSet<SystemUserPreference>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemUserPreferenceJPA systemUserPreferenceJPA : set ) {
            set1.add( systemUserPreferenceMapper.toDto( systemUserPreferenceJPA ) );
        }

        return set1;
    }

    protected Set<SystemRoleJPA> systemRoleSetToSystemRoleJPASet(Set<SystemRole> set) {
        if ( set == null ) {
            return null;
        }

        Set<SystemRoleJPA> set1 = new HashSet<SystemRoleJPA>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemRole systemRole : set ) {
            set1.add( systemRoleMapper.toModel( systemRole ) );
        }

        return set1;
    }

    protected Set<SystemUserPreferenceJPA> systemUserPreferenceSetToSystemUserPreferenceJPASet(Set<SystemUserPreference> set) {
        if ( set == null ) {
            return null;
        }

        Set<SystemUserPreferenceJPA> set1 = new HashSet<SystemUserPreferenceJPA>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SystemUserPreference systemUserPreference : set ) {
            set1.add( systemUserPreferenceMapper.toModel( systemUserPreference ) );
        }

        return set1;
    }
}
