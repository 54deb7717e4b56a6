/*
 * Saves a list of import history rows through the repository within one transaction.
 */
package pl.dormezo.mpp.mp.service.history;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.history.ImportHistoryElement;
import pl.dormezo.mpp.mp.dao.history.ImportHistoryElementRepository;

/**
 * Stores the rows of an import's history.
 */
@Service
public class ImportHistoryElementService {

    private final ImportHistoryElementRepository repository;

    public ImportHistoryElementService(ImportHistoryElementRepository repository) {
        this.repository = repository;
    }

    @Transactional
    public void saveAll(List<ImportHistoryElement> elements) {
        // A runtime exception while saving rolls back the whole list.
        repository.saveAll(elements);
    }

}
