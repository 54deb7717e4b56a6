/*
 * Builds the folder of an offline superpack. It first writes the given pack definition text as the
 * process file, then walks the steps in order. For each load step that has a file name, the export
 * provider writes that step's data file. The returned list names every written file relative to
 * the folder, the process file first, so a caller can pack them. A progress listener set
 * beforehand receives the step count, each step's position and name, and the final file count.
 * setCancelled, called from another thread, stops the walk before the next step.
 */
package pl.dormezo.mpp.superpack.export;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;

/**
 * Writes an offline superpack: the pack definition (pack.xml) and, for each load step, the data
 * file it loads, exported from this system with what the step's filter selects. Steps without
 * data (profile, version and delete steps) need no file.
 */
public class SuperpackProcessor implements ReportToFileProcessor {

    private static final Logger log = LoggerFactory.getLogger(SuperpackProcessor.class);

    private final String xml;
    private final List<BasicPackStepBean> steps;
    private final ExportServiceProvider exportServiceProvider;
    private final String profileCode;
    private ProcessProgressListener processProgressListener;
    /**
     * Volatile so that a cancel set from another thread is seen by the export loop.
     */
    private volatile boolean cancelled;

    public SuperpackProcessor(String xml, List<BasicPackStepBean> steps, ExportServiceProvider exportServiceProvider, String profileCode) {
        this.xml = xml;
        this.steps = steps;
        this.exportServiceProvider = exportServiceProvider;
        this.profileCode = profileCode;
    }

    public void setProcessProgressListener(ProcessProgressListener processProgressListener) {
        this.processProgressListener = processProgressListener;
    }

    @Override
    public List<String> createReportAsFile(String tempFilesPath, ProgressListener progressListener, String currentProfileCode) {
        // A profile code given at call time takes precedence over the one given at construction.
        String profile = currentProfileCode != null ? currentProfileCode : profileCode;
        List<String> files = new ArrayList<>();
        try {
            // Creates the folder and any missing parents; an existing folder is reused.
            Path directory = Files.createDirectories(Paths.get(tempFilesPath));
            // The definition is written before any step, so it exists even when the walk is
            // cancelled before its first step.
            Files.write(directory.resolve(SuperpackFile.PROCESS_FILE), xml.getBytes(StandardCharsets.UTF_8));
            files.add(SuperpackFile.PROCESS_FILE);
            if (processProgressListener != null) {
                processProgressListener.setHeadTotal(steps.size());
            }
            int position = 0;
            for (BasicPackStepBean step : steps) {
                // Checked only between steps; a step that is already exporting runs to its end.
                if (cancelled) {
                    break;
                }
                position++;
                if (processProgressListener != null) {
                    processProgressListener.processHeadPosition(position, step.getName());
                }
                exportStep(step, directory, profile).ifPresent(files::add);
            }
            if (processProgressListener != null) {
                // Reports the number of files written, the process file included; for example,
                // five steps with two load steps give "3".
                processProgressListener.processIsFinished(String.valueOf(files.size()));
            }
            return files;
        } catch (IOException e) {
            throw new UncheckedIOException("superpack export failed", e);
        }
    }

    @Override
    public void setCancelled() {
        cancelled = true;
    }

    @Override
    public String getFileName() {
        // Null, because the processor writes several files.
        return null;
    }

    @Override
    public int howManyPositions() {
        return steps.size();
    }

    @Override
    public boolean isMultiProgress() {
        return steps.size() > 1;
    }

    private Optional<String> exportStep(BasicPackStepBean step, Path directory, String profile) throws IOException {
        PackSteps packStep = step.getPackStep().orElse(null);
        // A step is skipped and adds nothing to the list if its step class is unknown, if it
        // carries no data of its own, or if it has no file name.
        if (packStep == null || !packStep.isImportAction() || step.getFileName() == null) {
            return Optional.empty();
        }
        Path target = directory.resolve(step.getFileName()).normalize();
        // The path is normalized before the check, so a name such as ../other.xml resolves outside
        // the folder and is rejected rather than written.
        if (!target.startsWith(directory)) {
            throw new IllegalArgumentException("file outside the superpack: " + step.getFileName());
        }
        // The file name may contain subfolders; they are created first.
        Files.createDirectories(target.getParent());
        Object filter = step.getExportFilterComponent();
        log.debug("exporting {} into {}", step.getName(), target);
        switch (packStep) {
            case LOAD_DOMAIN:
            case MULTILOAD_DOMAIN:
                // For domain and sandbox steps, a String filter names the profile to export. Any
                // other filter falls back to the import profile.
                exportServiceProvider.exportDomain(filter instanceof String ? (String) filter : profile, target);
                break;
            case LOAD_SANDBOX:
                exportServiceProvider.exportSandbox(filter instanceof String ? (String) filter : profile, target);
                break;
            case LOAD_FUNCTIONS:
            case MULTILOAD_FUNCTIONS:
                // A filter of the wrong type, or none at all, is replaced by a new default filter.
                exportServiceProvider.exportFunctions(filter instanceof FunctionFilter ? (FunctionFilter) filter : new FunctionFilter(), target, profile);
                break;
            case LOAD_PARAMS:
            case MULTILOAD_PARAMS:
                exportServiceProvider.exportParameters(filter instanceof ParamFilter ? (ParamFilter) filter : new ParamFilter(), target, profile);
                break;
            default:
                return Optional.empty();
        }
        // The name is returned relative to the folder, in the same form as the process file entry.
        return Optional.of(directory.relativize(target).toString());
    }
}
