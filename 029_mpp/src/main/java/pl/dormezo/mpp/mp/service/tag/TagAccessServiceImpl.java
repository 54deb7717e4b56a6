/*
 * Turns the current security context's authorities into a set of strings and tests tag access
 * against them. Only tags marked for access control are checked. Parameters and functions both use
 * the write test on their categories.
 */
package pl.dormezo.mpp.mp.service.tag;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Checks tag rights against the authorities of the current user.
 */
@Service
public class TagAccessServiceImpl implements TagAccessService {

    @Override
    public boolean checkParWriteRight(Collection<TagDto> tags) {
        Set<String> authorities = authorities();
        // Untagged or uncontrolled tags are filtered out, and allMatch on an empty stream is true.
        // For example, tags {A controlled, B not} need only PAR_W_CAT_A.
        return tags.stream()
                .filter(TagDto::isAccessControl)
                .allMatch(tag -> authorities.contains(SystemRights.PAR_W_CAT_ + tag.getName()));
    }

    @Override
    public boolean checkParReadRight(Collection<TagDto> tags) {
        Set<String> authorities = authorities();
        // Either the read right or the write right for the tag's name is accepted.
        return tags.stream()
                .filter(TagDto::isAccessControl)
                .allMatch(tag -> authorities.contains(SystemRights.PAR_R_CAT_ + tag.getName())
                        || authorities.contains(SystemRights.PAR_W_CAT_ + tag.getName()));
    }

    @Override
    public boolean checkParWriteRight(ParameterDto parameter) {
        return checkParWriteRight(parameter.getCategories());
    }

    @Override
    public boolean checkFunRight(FunctionDto function) {
        // A function is judged by the same write test as a parameter, applied to its categories.
        return checkParWriteRight(function.getCategories());
    }

    @Override
    public Set<String> getCurrentUserAllWriteTags() {
        // This is a prefix match on PAR_W's text, so it returns PAR_W itself, PAR_W_ALL, every
        // PAR_W_CAT_ right and any other authority starting that way.
        return authorities().stream()
                .filter(a -> a.startsWith(SystemRights.PAR_W.toString()))
                .collect(Collectors.toSet());
    }

    private Set<String> authorities() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // Without an authentication the set is empty, so only checks that involve no
        // access-control tag pass.
        if (authentication == null) {
            return Collections.emptySet();
        }
        return authentication.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toSet());
    }
}
