/*
 * Declares the tag operations for parameters: read and write checks by parameter ids, a write
 * check for one parameter or a tag collection, tag lookup by parameter ids, reactivation of a
 * parameter's categories, and the default tag for a new parameter in a profile.
 */
package pl.dormezo.mpp.mp.service.tag.param;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;

public interface ParamTagService
{
    boolean hasReadAccess(List<Integer> ids);

    boolean hasWriteAccess(List<Integer> ids);

    boolean hasWriteAccess(ParameterDto parameterDto);

    boolean hasWriteAccess(Collection<TagDto> tags);

    List<TagDto> findTagsByParametersIds(List<Integer> ids);

    void activate(ParameterDto parameter);

    Optional<TagDto> findDefaultTagForNewParameter(String profileCode);
}
