/*
 * Spring Data repository of import history entries.
 */
package pl.dormezo.mpp.mp.dao.history;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

import pl.dormezo.mpp.domain.history.ImportHistory;

/**
 * Snapshot import history, newest first.
 */
public interface ImportHistoryRepository extends JpaRepository<ImportHistory, Integer> {

    /**
     * Overrides the inherited findAll with an order by importDate descending, so every caller of
     * findAll gets the newest import first.
     */
    @Override
    @Query("select h from ImportHistory h order by h.importDate desc")
    List<ImportHistory> findAll();
}
