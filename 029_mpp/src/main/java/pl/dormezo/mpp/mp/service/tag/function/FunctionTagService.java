/*
 * Declares the tag operations for functions: read and write checks by function ids, by one
 * function or by a tag collection, lookup of the tags attached to functions, reactivation of a
 * function's categories, and the default tag for a new function in a profile.
 */
package pl.dormezo.mpp.mp.service.tag.function;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

public interface FunctionTagService
{
    boolean hasWriteAccess(List<Integer> ids);

    boolean hasReadAccess(List<Integer> ids);

    boolean hasReadAccess(FunctionDto functionDto);

    boolean hasWriteAccess(Collection<TagDto> tags);

    List<TagDto> findTagsByFunctionsIds(List<Integer> ids);

    void activate(FunctionDto function);

    Optional<TagDto> findDefaultTagForNewFunction(String profileCode);
}
