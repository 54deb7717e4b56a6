/*
 * Creates, edits, deletes and imports roles. add and modify map the DTO to an entity, reject a
 * code owned by a role with another id, attach rights looked up by id, save, and then call
 * updateLastUpdateViaRoles with the role's id. remove refuses a role that still has users. The
 * import methods match by code: importRole creates a role or updates its description, and
 * importRoleRight links an existing role to an existing right, throwing ImportException when
 * either is missing.
 */
package pl.dormezo.hyperon.common.security;

import static pl.dormezo.hyperon.common.utils.Messages.message;

import pl.dormezo.hyperon.common.ImportException;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.dao.SystemRightJPADao;
import pl.dormezo.hyperon.common.security.dao.SystemRoleManagementDao;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;
import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.mapper.SystemRoleFullMapper;
import pl.dormezo.hyperon.common.security.mapper.SystemRoleMapper;

@Slf4j
@Service
public class SystemRoleManagementServiceImpl implements SystemRoleManagementService {
    private final SystemRoleManagementDao dao;
    private final SystemRightJPADao rightDao;
    private final UserManagementDao userDao;
    private final SystemRoleMapper systemRoleMapper;
    private final SystemRoleFullMapper systemRoleFullMapper;

    @Autowired
    public SystemRoleManagementServiceImpl(
            SystemRoleManagementDao dao,
            SystemRightJPADao rightDao,
            UserManagementDao userDao,
            SystemRoleMapper systemRoleMapper,
            SystemRoleFullMapper systemRoleFullMapper) {
        this.dao = dao;
        this.rightDao = rightDao;
        this.userDao = userDao;
        this.systemRoleMapper = systemRoleMapper;
        this.systemRoleFullMapper = systemRoleFullMapper;
    }

    @Override
    @Transactional(readOnly = true)
    public List<SystemRole> getRoles() {
        log.trace("fetching all roles");
        Collection<SystemRoleJPA> allUsers = dao.findAll();
        log.trace("fetched {} roles", allUsers.size());
        return allUsers.stream()
                .map(systemRoleFullMapper::toDto)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public SystemRole getRoleByCode(String code) {
        return systemRoleFullMapper.toDto(dao.findByCode(code));
    }

    @Override
    @Transactional
    public void add(SystemRole dto) {
        log.info("creating role: {}", dto.getCode());
        SystemRoleJPA newRole = systemRoleMapper.toModel(dto);
        newRole.setCreateDate(new Date());
        // The create date is set before the duplicate check; the check uses the mapped id, so an
        // existing role with the same code fails unless it has the same id.
        throwIfRoleExists(newRole.getCode(), newRole.getId());
        setRights(dto, newRole);
        dao.save(newRole);
        // newRole's id is read after save, for the user update and to copy back into the DTO
        // together with the create date so the caller sees both.
        userDao.updateLastUpdateViaRoles(Collections.singletonList(newRole.getId()));
        dto.setId(newRole.getId());
        dto.setCreateDate(newRole.getCreateDate());
        log.debug("role {} created", dto.getCode());
    }

    @Override
    @Transactional
    public void modify(SystemRole dto) {
        log.info("modifying role: {}", dto.getCode());
        SystemRoleJPA role = systemRoleMapper.toModel(dto);
        // Unlike add, no create date is set here; the entity comes straight from the DTO mapping.
        throwIfRoleExists(role.getCode(), role.getId());
        setRights(dto, role);
        dao.save(role);
        userDao.updateLastUpdateViaRoles(Collections.singletonList(role.getId()));
        log.debug("role {} modified", dto.getCode());
    }

    /**
     * An empty rights list skips the lookup; ids that findAllById does not find are silently left
     * out.
     */
    private void setRights(SystemRole dto, SystemRoleJPA role) {
        if (!dto.getRights().isEmpty()) {
            List<Integer> rightsIds = findRightsIds(dto);
            Iterable<SystemRightJPA> rightsJPA = rightDao.findAllById(rightsIds);
            for (SystemRightJPA systemRightJPA : rightsJPA) {
                role.addRight(systemRightJPA);
            }
        }
    }

    private void throwIfRoleExists(String code, int newRoleId) {
        SystemRoleJPA roleFromBase = dao.findByCode(code);
        // Editing role 5 coded "ADMIN" passes because the ids match, while role 6 taking the code
        // "ADMIN" throws SystemRoleExistsException.
        if (roleFromBase != null && roleFromBase.getId() != newRoleId) {
            log.info("role {} exists. Aborting", code);
            throw new SystemRoleExistsException();
        }
    }

    @Override
    @Transactional
    public void remove(int id) {
        log.info("deleting role with id: {}", id);
        throwIfRoleIsUsed(id);
        dao.deleteById(id);
        log.debug("role with id {} deleted", id);
    }

    /**
     * An id with no role raises nothing here, and remove goes on to deleteById.
     */
    private void throwIfRoleIsUsed(int id) {
        Optional<SystemRoleJPA> roleOpt = dao.findById(id);
        if (roleOpt.isPresent()) {
            SystemRoleJPA role = roleOpt.get();
            if (!role.getUsers().isEmpty()) {
                log.info("role {} is being used. Aborting", role.getCode());
                throw new SystemRoleIsUsedException();
            }
        }
    }

    @Override
    public void importRole(SystemRole role) {
        SystemRoleJPA roleJpa = dao.findByCode(role.getCode());
        // Skips the write when the role exists and its description is unchanged, null-safely.
        if (roleJpa != null && StringUtils.equals(role.getDescription(), roleJpa.getDescription())) {
            return;
        }
        // A role created by import gets only its code and description, with no create date.
        if (roleJpa == null) {
            roleJpa = new SystemRoleJPA();
            roleJpa.setCode(role.getCode());
        }
        roleJpa.setDescription(role.getDescription());
        dao.save(roleJpa);
    }

    @Override
    @Transactional
    public void importRoleRight(String roleCode, String rightCode) {
        final SystemRoleJPA roleJpa = dao.findByCode(roleCode);
        if (roleJpa == null) {
            throw new ImportException(message("roles.import.noRole", roleCode));
        }
        final SystemRightJPA rightJpa = rightDao.getByCode(rightCode);
        if (rightJpa == null) {
            throw new ImportException(message("roles.import.noRight", rightCode));
        }
        // An existing link means no save, so importing the same pair again changes nothing.
        if (roleJpa.getRights().contains(rightJpa)) {
            return;
        }
        roleJpa.addRight(rightJpa);
        dao.save(roleJpa);
    }

    private List<Integer> findRightsIds(SystemRole dto) {
        return dto.getRights()
                .stream()
                .map(SystemRightDto::getId)
                .collect(Collectors.toList());
    }
}
