/*
 * Forwards each call to one of five injected mapper beans and adds no logic of its own, so a
 * change in how something maps belongs in the mapper the method names. Users map both ways through
 * the full mapper but only to dto through the simple one. Roles and preferences map only from dto
 * to JPA model.
 */
package pl.dormezo.hyperon.common.security;

import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserJPA;
import pl.dormezo.hyperon.common.security.domain.SystemUserPreferenceJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.dto.SystemUser;
import pl.dormezo.hyperon.common.security.dto.SystemUserPreference;
import pl.dormezo.hyperon.common.security.mapper.SystemRoleFullMapper;
import pl.dormezo.hyperon.common.security.mapper.SystemRoleMapper;
import pl.dormezo.hyperon.common.security.mapper.SystemUserFullMapper;
import pl.dormezo.hyperon.common.security.mapper.SystemUserMapper;
import pl.dormezo.hyperon.common.security.mapper.SystemUserPreferenceMapper;

/**
 * The mappers that user management needs, in one place: "full" maps a user with its roles and
 * preferences, "simple" without them; "complex" maps a role with its users and rights.
 */
@Component
public class UserManagementMappers {

    private final SystemUserFullMapper systemUserFullMapper;
    private final SystemUserMapper systemUserMapper;
    private final SystemRoleMapper systemRoleMapper;
    private final SystemRoleFullMapper systemRoleFullMapper;
    private final SystemUserPreferenceMapper systemUserPreferenceMapper;

    /**
     * Each mapper arrives by constructor injection, so this component cannot be built unless all
     * five beans exist.
     */
    public UserManagementMappers(SystemUserFullMapper systemUserFullMapper, SystemUserMapper systemUserMapper,
            SystemRoleMapper systemRoleMapper, SystemRoleFullMapper systemRoleFullMapper,
            SystemUserPreferenceMapper systemUserPreferenceMapper) {
        this.systemUserFullMapper = systemUserFullMapper;
        this.systemUserMapper = systemUserMapper;
        this.systemRoleMapper = systemRoleMapper;
        this.systemRoleFullMapper = systemRoleFullMapper;
        this.systemUserPreferenceMapper = systemUserPreferenceMapper;
    }

    public SystemUser fullUserToDto(SystemUserJPA user) {
        return systemUserFullMapper.toDto(user);
    }

    public SystemUserJPA fullUserToModel(SystemUser user) {
        return systemUserFullMapper.toModel(user);
    }

    /**
     * The dto comes without roles and preferences, so code that needs either must use
     * fullUserToDto instead.
     */
    public SystemUser simpleUserToDto(SystemUserJPA user) {
        return systemUserMapper.toDto(user);
    }

    public SystemRoleJPA simpleRoleToModel(SystemRole role) {
        return systemRoleMapper.toModel(role);
    }

    /**
     * The two role methods differ only in which mapper bean handles the role, so choosing one
     * decides how much of the role's links reach the entity.
     */
    public SystemRoleJPA complexRoleToModel(SystemRole role) {
        return systemRoleFullMapper.toModel(role);
    }

    public SystemUserPreferenceJPA simplePreferenceToModel(SystemUserPreference preference) {
        return systemUserPreferenceMapper.toModel(preference);
    }
}
