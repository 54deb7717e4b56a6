package pl.dormezo.mpp.mp.service.parameter;

import java.util.Collection;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.MpCrudService2;

/**
 * The published parameters, read from the database.
 */
@Service
public class ParamServiceImpl implements ParamService {

    private final MpCrudService2 crudService;

    public ParamServiceImpl(MpCrudService2 crudService) {
        this.crudService = crudService;
    }

    /**
     * @param onlyLeafs whether only the current copies are read (the last of each version chain),
     *                  leaving out the archived ones
     */
    @Override
    public Collection<ParameterDto> getAllHeads(boolean onlyLeafs) {
        return crudService.getAllHeads(onlyLeafs);
    }
}
