/*
 * Answers tag-based access questions for parameters and keeps their categories active. For lists
 * of ids it loads the attached tags from TagManagementDao, converts them with TagConverter, and
 * asks TagAccessService about each chunk, ANDing the answers. Checks on a single ParameterDto or
 * on a tag collection go straight to TagAccessService. activate reactivates inactive categories
 * through TagService. The default tag for a new parameter comes from TagService only after
 * TagAccessChecker allows it for the profile.
 */
package pl.dormezo.mpp.mp.service.tag.param;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.StreamSupport;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.dao.tag.TagManagementDao;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.service.converter.TagConverter;
import pl.dormezo.mpp.mp.service.tag.TagAccessChecker;
import pl.dormezo.mpp.mp.service.tag.TagAccessService;
import pl.dormezo.mpp.mp.service.tag.TagService;

@Service
@AllArgsConstructor
public class ParamTagServiceImpl implements ParamTagService
{
    /**
     * Static, so it is not part of the Lombok-generated constructor; only the non-static final
     * fields without initializers are.
     */
    private static final Logger log = LoggerFactory.getLogger(ParamTagServiceImpl.class);
    private final TagManagementDao dao;
    private final TagAccessService tagAccessService;
    private final TagService tagService;
    private final TagAccessChecker profileWithTagService;
    private final TagConverter converter = new TagConverter();

    @Override
    public boolean hasWriteAccess(List<Integer> ids)
    {
        // Ids are handled in chunks of at most 1000 per DAO query; 1001 ids give chunks of 1000
        // and 1. Every chunk must pass, and an empty list yields false because reduce has nothing
        // to combine.
        return StreamSupport.stream(Iterables.partition(ids, 1000).spliterator(), false)
                .map(this::findTagsByParametersIds)
                .map(tagAccessService::checkParWriteRight)
                .reduce(Boolean::logicalAnd)
                .orElse(false);
    }

    @Override
    public boolean hasReadAccess(List<Integer> ids)
    {
        // Mirrors the write check with checkParReadRight: the answers are ANDed over chunks of
        // 1000, and an empty input gives false.
        return StreamSupport.stream(Iterables.partition(ids, 1000).spliterator(), false)
                .map(this::findTagsByParametersIds)
                .map(tagAccessService::checkParReadRight)
                .reduce(Boolean::logicalAnd)
                .orElse(false);
    }

    @Override
    public boolean hasWriteAccess(ParameterDto parameterDto) {
        return tagAccessService.checkParWriteRight(parameterDto);
    }

    @Override
    public boolean hasWriteAccess(Collection<TagDto> tags)
    {
        return tagAccessService.checkParWriteRight(tags);
    }

    @Override
    public List<TagDto> findTagsByParametersIds(List<Integer> ids)
    {
        return converter.toDto(dao.findByParameterIds(ids));
    }

    @Override
    public void activate(ParameterDto parameter)
    {
        // Each inactive category is logged and activated by id; categories that are already active
        // cause no call.
        for (TagDto category : parameter.getCategories()) {
            if (!category.isActive()) {
                log.info("reverting inactivation of category: {}", category.getName());
                tagService.activate(category.getId());
            }
        }
    }

    @Override
    public Optional<TagDto> findDefaultTagForNewParameter(String profileCode)
    {
        // A refusal from the checker short-circuits to an empty result.
        if (profileWithTagService.canUseTagForNewParameterInProfile(profileCode)) {
            return tagService.findDefaultTagForProfile(profileCode);
        }
        return Optional.empty();
    }
}
