package pl.dormezo.mpp.mp.service.tag;

import java.util.Collection;
import java.util.Set;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Whether the current user may read or change what the tags mark: a tag without access control
 * is open to all, an access-control tag needs the right PAR_R_CAT_name (read) or PAR_W_CAT_name
 * (write; it allows reading as well).
 */
public interface TagAccessService {

    boolean checkParWriteRight(Collection<TagDto> tags);

    boolean checkParReadRight(Collection<TagDto> tags);

    boolean checkParWriteRight(ParameterDto parameter);

    boolean checkFunRight(FunctionDto function);

    /** The write rights of the current user: PAR_W, PAR_W_ALL and PAR_W_CAT_name. */
    Set<String> getCurrentUserAllWriteTags();
}
