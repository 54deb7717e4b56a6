/*
 * Collects the name, status, individual import results and counter of one grid job through chained
 * setters, then copies them into a new GridJobResultDto on build. Instances come only from
 * getBuilder, because the constructor is private.
 */
package pl.dormezo.mpp.ui.administration.snapshot.imports;

import java.util.ArrayList;
import java.util.Collection;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.snapshot.SnapshotElement;

final class GridJobResultDtoBuilder {

    private SnapshotElement name;
    private GeneralImportStatus status;
    /**
     * Starts empty, so a builder with no message calls still hands over an empty collection rather
     * than null; message and messages append, so results build up across calls and duplicates are
     * kept.
     */
    private Collection<GridImportResultDto> importResultDtos = new ArrayList<>();
    private int importCounter;

    private GridJobResultDtoBuilder() {
    }

    static GridJobResultDtoBuilder getBuilder() {
        return new GridJobResultDtoBuilder();
    }

    GridJobResultDtoBuilder name(SnapshotElement name) {
        this.name = name;
        return this;
    }

    GridJobResultDtoBuilder status(GeneralImportStatus status) {
        this.status = status;
        return this;
    }

    GridJobResultDtoBuilder message(GridImportResultDto gridImportResult) {
        importResultDtos.add(gridImportResult);
        return this;
    }

    GridJobResultDtoBuilder messages(Collection<GridImportResultDto> gridImportResults) {
        importResultDtos.addAll(gridImportResults);
        return this;
    }

    /**
     * If this is never called, the counter passed to the DTO stays 0.
     */
    GridJobResultDtoBuilder importCounter(int importCounter) {
        this.importCounter = importCounter;
        return this;
    }

    /**
     * Name and status stay null in the DTO when their setters were never called.
     */
    GridJobResultDto build() {
        GridJobResultDto gridJobResultDto = new GridJobResultDto();
        gridJobResultDto.setName(name);
        gridJobResultDto.setStatus(status);
        gridJobResultDto.setImportResultDtos(importResultDtos);
        gridJobResultDto.setImportCounter(importCounter);
        return gridJobResultDto;
    }
}
