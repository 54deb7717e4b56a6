/*
 * Manages access rights and links them to roles. It reads and saves rights through the right DAO,
 * and adds a saved right to roles or removes it from them. It also keeps paired read and write
 * rights for tag categories and profiles in step with their codes. Tag rights are coded
 * SystemRights.PAR_R_CAT_ or PAR_W_CAT_ plus the category name, and profile rights "PROD_R_" or
 * "PROD_W_" plus the profile code, each with a localized description. Creating, renaming and
 * deleting such a pair go through addRightIfNotExists, updateCode/updateDescription and
 * deleteRightsForElement.
 */
package pl.dormezo.hyperon.common.security;

import static pl.dormezo.hyperon.common.utils.Messages.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.security.dao.SystemRightJPADao;
import pl.dormezo.hyperon.common.security.dao.SystemRoleManagementDao;
import pl.dormezo.hyperon.common.security.dao.UserManagementDao;
import pl.dormezo.hyperon.common.security.domain.SystemRightJPA;
import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.hyperon.common.security.domain.SystemRoleJPA;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.security.mapper.SystemRightMapper;

@Service
@AllArgsConstructor
@Slf4j
public class SystemRightServiceImpl implements SystemRightService {

    private final SystemRightJPADao rightDao;

    private final SystemRoleManagementDao roleDao;

    private final UserManagementDao userDao;

    private final SystemRightMapper systemRightMapper;



    @Override
    @Transactional(readOnly = true)
    public List<SystemRightDto> getRights() {
        return systemRightMapper.toDto(rightDao.findAll());
    }

    @Override
    @Transactional(readOnly = true)
    public SystemRightDto getRight(String code) {
        return systemRightMapper.toDto(rightDao.getByCode(code));
    }

    @Override
    public void delete(Integer rightId) {
        rightDao.deleteById(rightId);
    }

    @Override
    @Transactional
    public void save(SystemRightDto systemRight, Set<SystemRole> primaryRole) {
        log.info("saving right {}", systemRight);
        final SystemRightJPA savedRight = rightDao.save(systemRightMapper.toEntity(systemRight));
        // Removal runs before addition; the two passes touch disjoint roles because removal only
        // picks roles absent from dto.getRoles().
        processDeletedRoles(systemRight, primaryRole, savedRight);
        processUpdatedRoles(systemRight, savedRight);
        log.trace("right {} saved successfully", systemRight);
    }

    /**
     * Adds the right to every role listed in the DTO, including roles that already held it, then
     * saves them all.
     */
    private void processUpdatedRoles(SystemRightDto dto, SystemRightJPA savedRight) {
        final List<Integer> toUpdate = dto.getRoles().stream().map(SystemRole::getId).collect(Collectors.toList());
        final Iterable<SystemRoleJPA> rolesToUpdate = roleDao.findAllById(toUpdate);
        rolesToUpdate.forEach(systemRoleJPA -> systemRoleJPA.addRight(savedRight));
        log.info("adding right {} to roles {}", dto, SystemRoleJPA.getRolesCodes(rolesToUpdate));
        roleDao.saveAll(rolesToUpdate);
        // With no roles listed, the user timestamp update is skipped, though findAllById and
        // saveAll still run on the empty list.
        if (!toUpdate.isEmpty()) {
            userDao.updateLastUpdateViaRoles(toUpdate);
        }
    }

    /**
     * Relies on SystemRole equality in contains: with previous roles {A, B} and DTO roles {B, C},
     * toDelete is [A], and processUpdatedRoles then handles B and C.
     */
    private void processDeletedRoles(SystemRightDto dto, Set<SystemRole> primaryRole, SystemRightJPA savedRight) {
        final List<Integer> toDelete = new ArrayList<>();
        for (SystemRole previous : primaryRole) {
            if (!dto.getRoles().contains(previous)) {
                toDelete.add(previous.getId());
            }
        }
        final Iterable<SystemRoleJPA> rolesToDelete = roleDao.findAllById(toDelete);
        // Removal matches savedRight against each role's rights by SystemRightJPA equality.
        rolesToDelete.forEach(systemRoleJPA -> systemRoleJPA.getRights().remove(savedRight));
        log.info("deleting right {} from roles {}", dto, SystemRoleJPA.getRolesCodes(rolesToDelete));
        roleDao.saveAll(rolesToDelete);
        if (!toDelete.isEmpty()) {
            userDao.updateLastUpdateViaRoles(toDelete);
        }
    }

    @Override
    public boolean isCodeUsed(String code, Integer idToSkip) {
        // A null idToSkip means a new right, so any row with the code counts; otherwise the row
        // with that id is excluded so a right may keep its own code when edited.
        if (idToSkip == null) {
            return rightDao.countByCode(code) > 0;
        } else {
            return rightDao.countByCodeWithoutOne(code, idToSkip) > 0;
        }
    }

    @Override
    @Transactional
    public void addTagAccessRights(String categoryName) {
        // Passing false leaves an existing right's description untouched, so repeated calls for
        // the same category only create missing rights.
        addRightIfNotExists(createReadTagRight(categoryName), false);
        addRightIfNotExists(createWriteTagRight(categoryName), false);
    }

    @Override
    @Transactional
    public void changeTagAccessRights(String previousCode, String categoryName) {
        // The old codes are rebuilt from previousCode with the same prefixes; each description
        // update is keyed on the new code, so it must follow the rename.
        updateReadTagRight(previousCode, categoryName);
        updateWriteTagRight(previousCode, categoryName);
    }

    @Override
    @Transactional
    public void deleteTagAccessRights(String previousCode) {
        deleteRightsForElement(SystemRights.PAR_R_CAT_ + previousCode, SystemRights.PAR_W_CAT_ + previousCode);
    }

    /**
     * Looks up both codes and returns early when neither exists; otherwise deletes each right
     * found and removes it from every role's rights collection, with no explicit save of the roles
     * afterwards.
     */
    private void deleteRightsForElement(String previousCodeR, String previousCodeW) {
        final SystemRightJPA rightR = rightDao.getByCode(previousCodeR);
        final SystemRightJPA rightW = rightDao.getByCode(previousCodeW);

        if (rightR == null && rightW == null) {
            return;
        }

        if (rightR != null) {
            rightDao.delete(rightR);
        }
        if (rightW != null) {
            rightDao.delete(rightW);
        }

        // Every role is loaded, not only those holding the rights.
        for (SystemRoleJPA role : roleDao.findAll()) {
            if (rightR != null) {
                role.getRights().remove(rightR);
            }
            if (rightW != null) {
                role.getRights().remove(rightW);
            }
        }
    }

    @Override
    public void importRight(SystemRightDto right) {
        // Passing true means an existing right whose description differs gets the imported
        // description; a new code creates a right.
        addRightIfNotExists(right, true);
    }

    @Override
    public void changeProfileRights(String oldCode, String code) {
        updateWriteProfileRight(oldCode, code);
        updateReadProfileRight(oldCode, code);
    }

    @Override
    public void addProfileRights(String code) {
        addRightIfNotExists(createReadProfileRight(code), false);
        addRightIfNotExists(createWriteProfileRight(code), false);
    }

    private static SystemRightDto createReadProfileRight(String code) {
        // For code "X" this yields "PROD_R_X".
        SystemRightDto systemRightDto = new SystemRightDto("PROD_R_" + code);
        systemRightDto.setDescription(message("create.profile.read.right.description", code));
        return systemRightDto;
    }

    private static SystemRightDto createWriteProfileRight(String code) {
        SystemRightDto systemRightDto = new SystemRightDto("PROD_W_" + code);
        systemRightDto.setDescription(message("create.profile.write.right.description", code));
        return systemRightDto;
    }

    private void updateWriteTagRight(String previousCode, String categoryName) {
        final String newWriteRightName = SystemRights.PAR_W_CAT_ + categoryName;
        // Renames the row with the old code, then sets the description on the row now carrying the
        // new code.
        rightDao.updateCode(SystemRights.PAR_W_CAT_ + previousCode, newWriteRightName);
        rightDao.updateDescription(
                message("create.tag.write.right.description", categoryName),
                newWriteRightName);
    }

    private void updateReadTagRight(String previousCode, String categoryName) {
        final String newReadRightName = SystemRights.PAR_R_CAT_ + categoryName;
        rightDao.updateCode(SystemRights.PAR_R_CAT_ + previousCode, newReadRightName);
        rightDao.updateDescription(
                message("create.tag.read.right.description", categoryName),
                newReadRightName);
    }


    private static SystemRightDto createReadTagRight(String categoryName) {
        SystemRightDto systemRightDto = new SystemRightDto(SystemRights.PAR_R_CAT_ + categoryName);
        systemRightDto.setDescription(message("create.tag.read.right.description", categoryName));
        return systemRightDto;
    }

    private static SystemRightDto createWriteTagRight(String categoryName) {
        SystemRightDto systemRightDto = new SystemRightDto(SystemRights.PAR_W_CAT_ + categoryName);
        systemRightDto.setDescription(message("create.tag.write.right.description", categoryName));
        return systemRightDto;
    }

    private void updateWriteProfileRight(String previousCode, String newProfileName) {
        final String newWriteRightName = "PROD_W_" + newProfileName;
        String previousWriteRightName = "PROD_W_" + previousCode;
        rightDao.updateCode(previousWriteRightName, newWriteRightName);
        rightDao.updateDescription(
                message("create.profile.write.right.description", newProfileName),
                newWriteRightName);
    }

    private void updateReadProfileRight(String previousCode, String newProfileName) {
        final String newReadRightName = "PROD_R_" + newProfileName;
        String previousReadRightName = "PROD_R_" + previousCode;
        rightDao.updateCode(previousReadRightName, newReadRightName);
        rightDao.updateDescription(
                message("create.profile.read.right.description", newProfileName),
                newReadRightName);
    }

    /**
     * Looks up by code; when absent, a new entity is saved carrying only the DTO's code and
     * description. When present, it is saved again only if updateDescription is set and the
     * descriptions differ.
     */
    private void addRightIfNotExists(SystemRightDto right, boolean updateDescription) {
        final String code = right.getCode();
        final String description = right.getDescription();
        SystemRightJPA rightJpa = rightDao.getByCode(code);
        if (rightJpa == null) {
            rightDao.save(createRight(code, description));
        } else if (updateDescription && isDifferentDescription(description, rightJpa.getDescription())) {
            rightJpa.setDescription(description);
            rightDao.save(rightJpa);
        }
    }

    private SystemRightJPA createRight(String code, String description) {
        SystemRightJPA systemRight = new SystemRightJPA();
        systemRight.setCode(code);
        systemRight.setDescription(description);
        return systemRight;
    }

    private boolean isDifferentDescription(String description, String jpaDescription) {
        // StringUtils.equals is null-safe: two nulls count as equal, while null and "" count as
        // different.
        return !StringUtils.equals(description, jpaDescription);
    }

    @Override
    public void deleteProfileAccessRights(String code) {
        deleteRightsForElement("PROD_R_" + code, "PROD_W_" + code);
    }

    @Override
    public boolean isRightsForProfile(String code) {
        final List<String> codes = new ArrayList<>();
        codes.add("PROD_R_" + code);
        codes.add("PROD_W_" + code);

        // True only when both the read and write right exist: if only "PROD_R_X" exists the count
        // is 1 and the result is false.
        return rightDao.countByCodes(codes) == 2L;
    }


}
