package pl.dormezo.mpp.mp.dao.parameter.entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.dao.IAfterReadRowsAction;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;

/**
 * The rows of parameters' matrices.
 */
public interface ParameterEntryRepository extends JpaRepository<ParameterEntry, Integer> {

    int READ_BUFFER_SIZE = 1000;

    @Query("select e from ParameterEntry e where e.parameterId = :pid order by e.id")
    Page<ParameterEntry> findByParameter(@Param("pid") int parameterId, Pageable pageable);

    @Query("select count(e) from ParameterEntry e where e.parameterId = :pid")
    long countByParameter(@Param("pid") int parameterId);

    /** Rows whose SHA-1 code was never computed, in id order. */
    @Query("select e from ParameterEntry e where e.sha1Code is null order by e.id")
    List<ParameterEntry> findWithoutSha1(Pageable pageable);

    /** Rows with id above the given one, in id order. */
    @Query("select e from ParameterEntry e where e.id > :afterId order by e.id")
    List<ParameterEntry> findAfter(@Param("afterId") int afterId, Pageable pageable);

    @Modifying
    @Query("delete from ParameterEntry e where e.parameterId = :pid")
    int deleteByParameter(@Param("pid") int parameterId);

    @Modifying
    @Query("delete from ParameterEntry e where e.parameterId = :pid and e.id in (:ids)")
    int deleteRows(@Param("pid") int parameterId, @Param("ids") List<Integer> entryIds);

    /**
     * Reads the matrix of the parameter in buffers of {@link #READ_BUFFER_SIZE} rows and hands
     * each buffer to the action; only rows that pass the filter (when one is given) are handed on,
     * and with distinct a row equal to one handed on before is skipped.
     */
    default void readRows(ParameterDto parameter, MatrixFilter filter, IAfterReadRowsAction action, boolean distinct) {
        int pid = parameter.getId();
        Set<List<String>> seen = new HashSet<>();
        int page = 0;
        Page<ParameterEntry> rows;
        do {
            rows = findByParameter(pid, PageRequest.of(page++, READ_BUFFER_SIZE));
            List<ParameterEntry> buffer = new ArrayList<>(rows.getNumberOfElements());
            for (ParameterEntry entry : rows.getContent()) {
                if ((filter == null || filter.matches(entry.getLevels())) && (!distinct || seen.add(Arrays.asList(entry.getLevels())))) {
                    buffer.add(entry);
                }
            }
            if (!buffer.isEmpty()) {
                action.rowsRead(buffer);
            }
        } while (rows.hasNext());
    }
}
