package pl.dormezo.mpp.integration.model.snapshot.imp;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.model.snapshot.imp.domain.DomainImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.function.FunctionImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.parameter.ParameterImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.ProfileImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.tag.TagImportResultDto;

/**
 * Result of a snapshot import as the API returns it: the overall status and message, and the
 * results of each kind of element that was imported.
 */
@Data
@NoArgsConstructor
public class SnapshotImportResultDto {

    private GeneralImportStatus importStatus;

    private String message;

    private List<ProfileImportResultDto> profiles = new ArrayList<>();

    private List<DomainImportResultDto> domains = new ArrayList<>();

    private List<TagImportResultDto> tags = new ArrayList<>();

    private List<ParameterImportResultDto> parameters = new ArrayList<>();

    private List<FunctionImportResultDto> functions = new ArrayList<>();
}
