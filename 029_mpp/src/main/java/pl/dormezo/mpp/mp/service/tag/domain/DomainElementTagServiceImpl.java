package pl.dormezo.mpp.mp.service.tag.domain;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

import lombok.AllArgsConstructor;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.service.tag.TagAccessService;

/**
 * Checks the tags of domain elements with the same rules as those of parameters. The schema links
 * tags to parameters and functions only, so a domain element holds no tags and the rules for an
 * untagged element apply; an empty id list is denied, as for parameters.
 */
@Service
@AllArgsConstructor
public class DomainElementTagServiceImpl implements DomainElementTagService {

    private final TagAccessService tagAccessService;

    @Override
    public boolean hasReadAccess(List<Integer> ids) {
        return !ids.isEmpty() && tagAccessService.checkParReadRight(findTagsByElementIds(ids));
    }

    @Override
    public boolean hasWriteAccessByIds(List<Integer> ids) {
        return !ids.isEmpty() && tagAccessService.checkParWriteRight(findTagsByElementIds(ids));
    }

    private Collection<TagDto> findTagsByElementIds(List<Integer> ids) {
        return Collections.emptyList();
    }
}
