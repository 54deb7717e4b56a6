/*
 * Records and lists the history of snapshot imports. prepareAndSave turns an import result into a
 * history header, saves that header, links each element converted from the same result to the
 * saved instance, and then hands the elements to the element service. getAll maps every stored
 * header to a DTO, rebuilding its job results from the history through the same converter.
 */
package pl.dormezo.mpp.mp.service.history;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.domain.history.ImportHistory;
import pl.dormezo.mpp.domain.history.ImportHistoryElement;
import pl.dormezo.mpp.mp.api.dto.history.ImportHistoryDto;
import pl.dormezo.mpp.mp.dao.history.ImportHistoryRepository;
import pl.dormezo.mpp.mp.service.converter.history.SnapshotImportResultConverter;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

@Service
public class ImportHistoryServiceImpl implements ImportHistoryService {

    private static final Logger log = LoggerFactory.getLogger(ImportHistoryServiceImpl.class);

    private final ImportHistoryRepository importHistoryRepository;

    private final SnapshotImportResultConverter snapshotImportResultConverter;

    private final ImportHistoryElementService importHistoryElementService;

    public ImportHistoryServiceImpl(ImportHistoryRepository importHistoryRepository, ImportHistoryElementService importHistoryElementService) {
        this.importHistoryRepository = importHistoryRepository;
        this.importHistoryElementService = importHistoryElementService;
        // The converter is created here rather than injected, and one instance serves both saving
        // and listing.
        this.snapshotImportResultConverter = new SnapshotImportResultConverter();
    }

    @Override
    @Transactional
    public List<ImportHistoryDto> getAll() {
        // Every stored import is loaded and converted, with no paging or filtering.
        return importHistoryRepository.findAll().stream().map(this::convertToDto).collect(Collectors.toList());
    }

    private ImportHistoryDto convertToDto(ImportHistory importHistory) {
        return new ImportHistoryDto(
                importHistory.getFileName(),
                importHistory.isAutoCommit(),
                importHistory.getImportDate(),
                importHistory.getUsername(),
                importHistory.getStatus(),
                snapshotImportResultConverter.convertFromHistoryToJobResults(importHistory)
        );
    }

    @Override
    @Transactional
    public void prepareAndSave(boolean isAutoCommitEnabled, String path, String message, SnapshotImportResult importResult) {
        ImportHistory importHistory = snapshotImportResultConverter.convertFromImportResult(importResult, isAutoCommitEnabled, path, message);
        // The instance returned by save is kept, so the elements below point to the header the
        // repository returned.
        importHistory = importHistoryRepository.save(importHistory);
        final List<ImportHistoryElement> elements = snapshotImportResultConverter.convert(importResult);
        for (ImportHistoryElement element : elements) {
            element.setImportHistory(importHistory);
        }
        // Elements are saved after the header, inside the same method transaction.
        importHistoryElementService.saveAll(elements);
    }
}
