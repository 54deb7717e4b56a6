/*
 * Answers tag-based access questions for functions and keeps their categories active. The id-list
 * checks load the tags of the given functions through the DAO and converter, in chunks, and ask
 * TagAccessService about each chunk. The single-function and tag-collection checks delegate
 * directly to TagAccessService. activate turns inactive categories back on through TagService. The
 * default-tag lookup asks TagAccessChecker whether the profile may use a tag for new functions
 * before asking TagService for it.
 */
package pl.dormezo.mpp.mp.service.tag.function;

import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.StreamSupport;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.dao.tag.TagManagementDao;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.converter.TagConverter;
import pl.dormezo.mpp.mp.service.tag.TagAccessChecker;
import pl.dormezo.mpp.mp.service.tag.TagAccessService;
import pl.dormezo.mpp.mp.service.tag.TagService;

@Service
@AllArgsConstructor
@Slf4j
public class FunctionTagServiceImpl implements FunctionTagService
{

    private final TagAccessService tagAccessService;
    private final TagService tagService;
    private final TagManagementDao dao;
    private final TagAccessChecker profileWithTagService;
    private final TagConverter converter = new TagConverter();

    @Override
    public boolean hasWriteAccess(List<Integer> ids)
    {
        // Ids are split into lists of at most 1000, one DAO query per list; 2500 ids give queries
        // of 1000, 1000 and 500. The per-chunk answers are ANDed, so one denied chunk makes the
        // whole result false. An empty id list gives no chunks, reduce yields nothing, and the
        // result is false.
        return StreamSupport.stream(Iterables.partition(ids, 1000).spliterator(), false)
                .map(this::findTagsByFunctionsIds)
                .map(tagAccessService::checkParWriteRight)
                .reduce(Boolean::logicalAnd)
                .orElse(false);
    }

    @Override
    public boolean hasReadAccess(List<Integer> ids)
    {
        // Same chunking and AND as the write check, asking checkParReadRight instead; an empty
        // list also gives false.
        return StreamSupport.stream(Iterables.partition(ids, 1000).spliterator(), false)
                .map(this::findTagsByFunctionsIds)
                .map(tagAccessService::checkParReadRight)
                .reduce(Boolean::logicalAnd)
                .orElse(false);
    }

    @Override
    public boolean hasReadAccess(FunctionDto functionDto) {
        return tagAccessService.checkFunRight(functionDto);
    }

    @Override
    public boolean hasWriteAccess(Collection<TagDto> tags)
    {
        return tagAccessService.checkParWriteRight(tags);
    }

    @Override
    public List<TagDto> findTagsByFunctionsIds(List<Integer> ids)
    {
        return converter.toDto(dao.findByFunctionIds(ids));
    }

    @Override
    public void activate(FunctionDto functionDto)
    {
        // Only inactive categories trigger a TagService call and a log line; active ones are left
        // untouched.
        for (TagDto category : functionDto.getCategories()) {
            if (!category.isActive()) {
                log.info("reverting inactivation of category: {}", category.getName());
                tagService.activate(category.getId());
            }
        }
    }

    @Override
    public Optional<TagDto> findDefaultTagForNewFunction(String profileCode)
    {
        // When the profile is not allowed a tag for new functions, the result is empty without
        // consulting TagService.
        if (profileWithTagService.canUseTagForNewFunctionInProfile(profileCode)) {
            return tagService.findDefaultTagForProfile(profileCode);
        }
        return Optional.empty();
    }
}
