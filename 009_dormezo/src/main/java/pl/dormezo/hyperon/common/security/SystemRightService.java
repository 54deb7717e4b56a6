package pl.dormezo.hyperon.common.security;

import java.util.List;
import java.util.Set;

import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;

/**
 * Manages system rights, the roles that hold them, and the read/write right pairs of tags and
 * profiles.
 */
public interface SystemRightService {

    List<SystemRightDto> getRights();

    SystemRightDto getRight(String code);

    void delete(Integer rightId);

    /**
     * Saves the right and moves it from the roles it held before (primaryRole) to the roles of
     * the dto.
     */
    void save(SystemRightDto systemRight, Set<SystemRole> primaryRole);

    boolean isCodeUsed(String code, Integer idToSkip);

    void addTagAccessRights(String categoryName);

    void changeTagAccessRights(String previousCode, String categoryName);

    void deleteTagAccessRights(String previousCode);

    void importRight(SystemRightDto right);

    void changeProfileRights(String oldCode, String code);

    void addProfileRights(String code);

    void deleteProfileAccessRights(String code);

    boolean isRightsForProfile(String code);
}
