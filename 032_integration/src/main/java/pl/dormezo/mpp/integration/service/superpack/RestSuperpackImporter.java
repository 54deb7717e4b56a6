/*
 * Runs a superpack import without a user interface, on top of BasicSuperpackImporter. The hooks
 * that would show property dialogs or a stop message throw instead, and the progress callbacks do
 * nothing. The execute method keeps the pack nodes, so after the run the caller can read their
 * outcome through getNodes.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.util.List;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.BasicSuperpackImporter;
import pl.dormezo.mpp.superpack.imports.PackNodes;
import pl.dormezo.mpp.superpack.imports.PropertiesController;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnSystemErrorException;
import pl.dormezo.mpp.ui.administration.superpack.xml.Properties;

final class RestSuperpackImporter extends BasicSuperpackImporter {

    private PackNodes nodes;

    RestSuperpackImporter(SuperpackFile superpackFile, ServiceProvider serviceProvider) {
        super(superpackFile, serviceProvider);

    }

    /**
     * Returns null until execute has been called.
     */
    PackNodes getNodes() {
        return nodes;
    }

    @Override
    public void showPropertiesWindow(List<Properties.Property> properties, PropertiesController propertiesController) {
        throw new HyperonRuntimeException("Properties cannot be used in REST import");
    }

    @Override
    public void presentPropertiesErrors(List<String> problems) {
        throw new HyperonRuntimeException("Properties cannot be used in REST import");
    }

    /**
     * The message is not shown to a user; it ends the import as an unchecked exception.
     */
    @Override
    public void presentProblemMessageAndStop(String message) {
        throw new HyperonRuntimeException(message);
    }

    @Override
    protected ProgressListener initProgressListener() {
        return new ProgressListener() {
            @Override
            public void nextFile(String filename, int totalFiles) {
                // nothing to do
            }

            @Override
            public void nextFile(String filename) {
                // nothing to do
            }
        };
    }

    @Override
    protected IntegerProgressListener initDetailProgressListener() {
        return (current, overall) -> {
            // nothing to do
        };
    }

    /**
     * The nodes are stored before execution, so getNodes still returns them when the run fails.
     * System and business import errors are recorded on the nodes rather than rethrown; any other
     * exception is rethrown as a HyperonException that carries only the message.
     */
    @Override
    protected void execute(PackNodes packNodes) {
        try {
            this.nodes = packNodes;
            packNodes.execute(superpackFile);
        } catch (PackImportOnSystemErrorException e) {
            packNodes.setInterruptedBySystem(e.getMessage());
        } catch (PackImportOnBusinessException e) {
            packNodes.setBusinessErrorOnPack(e.getMessage());
        } catch (Exception e) {
            throw new HyperonException("Problem while processing: " + e.getMessage());
        }
    }

}
