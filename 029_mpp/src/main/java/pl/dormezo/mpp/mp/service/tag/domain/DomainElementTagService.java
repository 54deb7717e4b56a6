package pl.dormezo.mpp.mp.service.tag.domain;

import java.util.List;

/**
 * Tag access of domain elements, as ParamTagService gives it for parameters.
 */
public interface DomainElementTagService {

    boolean hasReadAccess(List<Integer> ids);

    boolean hasWriteAccessByIds(List<Integer> ids);
}
