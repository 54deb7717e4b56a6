package pl.dormezo.mpp.imports.parameter.entry.executor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Writes rows read from a file (a workbook or CSV) into a parameter's matrix, in batches. Each row
 * is cut or padded to the parameter's number of levels; values are trimmed and empty values stored
 * as empty.
 */
@Service
public class ParameterEntryExcelImportService {

    static final int BATCH_SIZE = 1000;

    private final MpCrudService2 mpCrudService;

    public ParameterEntryExcelImportService(MpCrudService2 mpCrudService) {
        this.mpCrudService = mpCrudService;
    }

    /**
     * Returns the number of rows written.
     */
    public int importEntries(ParameterDto parameter, List<String[]> rows, IntegerProgressListener progressListener) {
        int levels = parameter.getLevelCount();
        List<String[]> batch = new ArrayList<>(Math.min(BATCH_SIZE, rows.size()));
        int written = 0;
        for (String[] row : rows) {
            batch.add(normalize(row, levels));
            if (batch.size() == BATCH_SIZE) {
                written += flush(parameter, batch);
                progressListener.nextStep(written, rows.size());
            }
        }
        if (!batch.isEmpty()) {
            written += flush(parameter, batch);
            progressListener.nextStep(written, rows.size());
        }
        return written;
    }

    private int flush(ParameterDto parameter, List<String[]> batch) {
        mpCrudService.addRows(parameter.getId(), new ArrayList<>(batch));
        int size = batch.size();
        batch.clear();
        return size;
    }

    private static String[] normalize(String[] row, int levels) {
        String[] result = Arrays.copyOf(row, levels);
        for (int i = 0; i < result.length; i++) {
            result[i] = result[i] == null ? "" : result[i].trim();
        }
        return result;
    }
}
