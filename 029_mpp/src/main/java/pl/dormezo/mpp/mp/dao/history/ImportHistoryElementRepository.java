package pl.dormezo.mpp.mp.dao.history;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.dormezo.mpp.domain.history.ImportHistoryElement;

/**
 * The rows of snapshot import histories.
 */
public interface ImportHistoryElementRepository extends JpaRepository<ImportHistoryElement, Integer> {
}
