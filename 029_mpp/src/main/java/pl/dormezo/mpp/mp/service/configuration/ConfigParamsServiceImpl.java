/*
 * Reads and saves the configuration parameters through the DAO, turning each stored entity into a
 * DTO for display. Saving runs in one transaction and makes the stored rows match the given list
 * by id. Rows whose id is absent from the list are deleted. List entries without a known id become
 * new rows. Known rows are rewritten only when their area, code or value differ.
 */
package pl.dormezo.mpp.mp.service.configuration;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.ConfigParamDao;
import pl.dormezo.mpp.domain.ConfigParam;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;

/**
 * Configuration parameters kept through JPA.
 */
@Service
public class ConfigParamsServiceImpl implements ConfigParamsService {

    private final ConfigParamDao dao;

    public ConfigParamsServiceImpl(ConfigParamDao dao) {
        this.dao = dao;
    }

    @Override
    @Transactional(readOnly = true)
    public List<ConfigParamsDto> getAll() {
        return dao.findAllOrdered().stream().map(this::toDto).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public void saveAll(List<ConfigParamsDto> params, String userName) {
        // Indexed by id so each DTO finds its stored row in one lookup; the deletion pass and the
        // update loop both read this same snapshot.
        Map<Integer, ConfigParam> stored = dao.findAll().stream().collect(Collectors.toMap(ConfigParam::getId, Function.identity()));
        // Only DTOs that have an id count as kept. For example, stored ids {1, 2, 3} and DTOs with
        // ids 1, 3 and null delete row 2, compare rows 1 and 3, and insert one row.
        Set<Integer> kept = params.stream().map(ConfigParamsDto::getId).filter(Objects::nonNull).collect(Collectors.toSet());
        stored.values().stream().filter(p -> !kept.contains(p.getId())).forEach(dao::delete);
        // One timestamp for the whole save, so every row changed in this call carries the same
        // modified date.
        Date now = new Date();
        for (ConfigParamsDto dto : params) {
            // A DTO whose id is null or not among the stored rows gets a fresh entity, so that id
            // is not carried over.
            ConfigParam param = dto.getId() == null ? null : stored.get(dto.getId());
            if (param == null) {
                param = new ConfigParam();
                // The created date comes from the DTO when it has one, else the save time;
                // existing rows keep their created date untouched.
                param.setCreatedDate(dto.getCreatedDate() != null ? dto.getCreatedDate() : now);
            } else if (Objects.equals(param.getArea(), dto.getArea()) && Objects.equals(param.getParamCode(), dto.getParamCode())
                    && Objects.equals(param.getParamValue(), dto.getParamValue())) {
                // Unchanged rows are skipped, so their modified-by and modified date stay as they
                // were.
                continue;
            }
            param.setArea(dto.getArea());
            param.setParamCode(dto.getParamCode());
            param.setParamValue(dto.getParamValue());
            param.setModifiedBy(userName);
            param.setModifiedDate(now);
            dao.save(param);
        }
    }

    private ConfigParamsDto toDto(ConfigParam param) {
        ConfigParamsDto dto = new ConfigParamsDto();
        dto.setId(param.getId());
        dto.setArea(param.getArea());
        dto.setParamCode(param.getParamCode());
        dto.setParamValue(param.getParamValue());
        dto.setCreatedDate(param.getCreatedDate());
        dto.setModifiedBy(param.getModifiedBy());
        dto.setModifiedDate(param.getModifiedDate());
        return dto;
    }
}
