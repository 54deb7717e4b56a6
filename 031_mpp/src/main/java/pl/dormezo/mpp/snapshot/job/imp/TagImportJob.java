/*
 * Reads tag files from the ACCESS subdirectory and then the BASIC one under the TAG root. Each
 * matching file is turned into a TagModel by the TOML-based tag converter, and a tag is created
 * with its directory's access control flag unless a tag of that name exists. Each tag adds one
 * result to a TagJobResult. A runtime failure while creating one tag becomes an ERROR result for
 * it, while an IOException ends the whole job as ImportSnapshotException.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.regex.Matcher;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.category.CategoryImportResult;
import pl.dormezo.mpp.imports.tag.TagImportResult;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.service.tag.TagService;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.constants.TagSnapshotConstants;
import pl.dormezo.mpp.snapshot.job.SnapshotTagConverter;
import pl.dormezo.mpp.snapshot.job.SnapshotTomlFileParser;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.TagJobResult;
import pl.dormezo.mpp.snapshot.model.TagModel;

/**
 * Import job for the TAG snapshot element: tag files ("{name}.tag") in the "access" directory are
 * access control tags, those in "basic" are plain tags. A tag that exists is left as it is.
 */
class TagImportJob extends ImportJob {

    private final TagService tagService;
    /**
     * One converter is created per job, and it reads tag files through the TOML parser.
     */
    private final SnapshotTagConverter converter = new SnapshotTagConverter(new SnapshotTomlFileParser());

    TagImportJob(TagService tagService, Path rootJobDirectoryPath, SecurityContext securityContext) {
        super(rootJobDirectoryPath, securityContext);
        this.tagService = tagService;
    }

    @Override
    public SnapshotElement getJobName() {
        return SnapshotElement.TAG;
    }

    @Override
    public ImportJobResult importElements() {
        TagJobResult jobResult = new TagJobResult();
        try {
            // Access tags are handled first. When the same name appears in both directories, the
            // tag is created as access controlled and the basic file then finds it existing and
            // reports NO_CHANGES.
            importTags(rootJobDirectoryPath.resolve(TagSnapshotConstants.ACCESS), true, jobResult);
            importTags(rootJobDirectoryPath.resolve(TagSnapshotConstants.BASIC), false, jobResult);
        } catch (IOException e) {
            throw new ImportSnapshotException("Error importing tags snapshot", e);
        }
        return jobResult;
    }

    private void importTags(Path directory, boolean accessControl, TagJobResult jobResult) throws IOException {
        // A missing subdirectory is not an error, so a snapshot holding only one kind of tag still
        // imports.
        if (!Files.isDirectory(directory)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(directory, Files::isRegularFile)) {
            for (Path file : files) {
                Matcher matcher = TagSnapshotConstants.TAG_FILE_PATTERN.matcher(file.getFileName().toString());
                // Files not matching the tag file pattern are skipped without a result; group 1 of
                // the match is handed to the converter together with the file.
                if (matcher.matches()) {
                    jobResult.addImportResult(importTag(converter.createModel(matcher.group(1), file), accessControl));
                }
            }
        }
    }

    private TagImportResult importTag(TagModel tag, boolean accessControl) {
        Optional<CategoryDto> existing = tagService.get(tag.getName());
        // Existing tags are not updated: the file's description and the directory's access control
        // flag are ignored, and the result is OK with NO_CHANGES.
        if (existing.isPresent()) {
            return new TagImportResult(GeneralImportStatus.OK, CategoryImportResult.Action.NO_CHANGES, tag.getName(), null);
        }
        try {
            CategoryDto category = new CategoryDto(tag.getName());
            category.setDescription(tag.getDescription());
            category.setAccessControl(accessControl);
            tagService.add(category);
            return new TagImportResult(GeneralImportStatus.OK, CategoryImportResult.Action.CREATE, tag.getName(), null);
        } catch (RuntimeException e) {
            return new TagImportResult(GeneralImportStatus.ERROR, CategoryImportResult.Action.CREATE, tag.getName(), e.getMessage());
        }
    }
}
