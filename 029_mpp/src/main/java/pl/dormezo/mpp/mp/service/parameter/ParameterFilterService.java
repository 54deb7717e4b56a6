/*
 * Saves, lists and deletes parameter filters in the parameterfilter table using plain JDBC. Every
 * operation first turns the current login into a systemuserjpa id through currentUserId. Each
 * statement is then limited to rows with that owner_id, so a user reaches only their own filters.
 * The boolean options are stored as integer columns: flag writes 1 or 0, and toDto reads true only
 * for 1.
 */
package pl.dormezo.mpp.mp.service.parameter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;

/**
 * The filters the users saved (table parameterfilter). Each user sees and changes only the
 * filters they own; saving sets the owner to the current user.
 */
@Service
public class ParameterFilterService {

    /**
     * The order of these columns must match the order of placeholders in the insert in save, and
     * the names must match those read in toDto.
     */
    private static final String COLUMNS = "id, name, description, owner_id, filter, onefunction, functions, oneparameter, parameters, domain, session";

    private final JdbcTemplate jdbcTemplate;

    public ParameterFilterService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /** Stores the filter of the current user (a new one when it has no id) and returns its id. */
    @Transactional
    public int save(ParameterFilterDto dto) {
        // The owner always comes from the login and overwrites whatever owner the caller set in
        // the dto.
        int ownerId = currentUserId();
        dto.setOwnerId(ownerId);
        if (dto.getId() == null) {
            // The id is taken from the database sequence before the insert, so it can be written
            // into the dto and returned.
            Integer id = jdbcTemplate.queryForObject("select nextval('mpp_sequence')", Integer.class);
            jdbcTemplate.update("insert into parameterfilter (" + COLUMNS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, dto.getName(), dto.getDescription(), ownerId, dto.getFilter(), flag(dto.isOneFunction()), flag(dto.isFunctions()),
                    flag(dto.isOneParameter()), flag(dto.isParameters()), flag(dto.isDomain()), flag(dto.isSession()));
            dto.setId(id);
        } else {
            // Because of the owner_id condition, updating another user's filter or an unknown id
            // changes no row. The update count is not checked, so save still returns the id it was
            // given.
            jdbcTemplate.update("update parameterfilter set name = ?, description = ?, filter = ?, onefunction = ?, functions = ?, "
                            + "oneparameter = ?, parameters = ?, domain = ?, session = ? where id = ? and owner_id = ?",
                    dto.getName(), dto.getDescription(), dto.getFilter(), flag(dto.isOneFunction()), flag(dto.isFunctions()),
                    flag(dto.isOneParameter()), flag(dto.isParameters()), flag(dto.isDomain()), flag(dto.isSession()), dto.getId(), ownerId);
        }
        return dto.getId();
    }

    /** The filters of the current user, by name. */
    @Transactional(readOnly = true)
    public Collection<ParameterFilterDto> getAllFilters() {
        return jdbcTemplate.query("select " + COLUMNS + " from parameterfilter where owner_id = ? order by name, id",
                ParameterFilterService::toDto, currentUserId());
    }

    /** Removes the filter when the current user owns it; EmptyResultDataAccessException when the user owns no such filter. */
    @Transactional
    public void delete(ParameterFilterDto dto) {
        // Zero deleted rows means the id is unknown or belongs to another user; both cases raise
        // the same exception, with an expected size of 1.
        if (jdbcTemplate.update("delete from parameterfilter where id = ? and owner_id = ?", dto.getId(), currentUserId()) == 0) {
            throw new EmptyResultDataAccessException("no filter " + dto.getId() + " of the current user", 1);
        }
    }

    private int currentUserId() {
        String login = LoginHelper.getCurrentUserName();
        // queryForList is used so that an unknown login produces a HyperonException naming that
        // login, not an EmptyResultDataAccessException. If several rows match, the first one is
        // taken.
        List<Integer> ids = jdbcTemplate.queryForList("select id from systemuserjpa where login = ?", Integer.class, login);
        if (ids.isEmpty()) {
            throw new HyperonException("no user with login " + login);
        }
        return ids.get(0);
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    private static ParameterFilterDto toDto(ResultSet rs, int row) throws SQLException {
        ParameterFilterDto dto = new ParameterFilterDto();
        dto.setId(rs.getInt("id"));
        dto.setName(rs.getString("name"));
        dto.setDescription(rs.getString("description"));
        dto.setOwnerId(rs.getInt("owner_id"));
        dto.setFilter(rs.getString("filter"));
        // Any stored value other than 1 maps to false, including SQL NULL, which getInt reads as
        // 0.
        dto.setOneFunction(rs.getInt("onefunction") == 1);
        dto.setFunctions(rs.getInt("functions") == 1);
        dto.setOneParameter(rs.getInt("oneparameter") == 1);
        dto.setParameters(rs.getInt("parameters") == 1);
        dto.setDomain(rs.getInt("domain") == 1);
        dto.setSession(rs.getInt("session") == 1);
        return dto;
    }
}
