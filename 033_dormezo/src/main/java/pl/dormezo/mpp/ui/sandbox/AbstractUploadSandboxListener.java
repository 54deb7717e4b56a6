/*
 * Buffers an upload in memory, hands it to the subclass's importFile once the upload has
 * succeeded, and reports the outcome to the user. The upload first calls receiveUpload for the
 * stream to write to, then either uploadSucceeded or uploadFailed. Both of these drop the buffer,
 * so each upload starts with a fresh one. The callback set with setOnImported runs only after
 * importFile returns without an exception.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.ui.Upload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.mpp.ui.Messages;

/**
 * Receives an uploaded sandbox file into memory and, once the upload succeeded, has the presenter
 * import it. An optional callback (the importer window) learns that the import is done.
 */
abstract class AbstractUploadSandboxListener implements Upload.Receiver, Upload.SucceededListener, Upload.FailedListener {

    private static final long serialVersionUID = 1L;
    private static final Logger log = LoggerFactory.getLogger(AbstractUploadSandboxListener.class);

    protected final transient SandboxTypesDefinitionPresenter presenter;
    /**
     * Holds the bytes of the upload in progress; it is null before the first upload and after each
     * one ends.
     */
    private transient ByteArrayOutputStream received;
    private transient Runnable onImported;

    AbstractUploadSandboxListener(SandboxTypesDefinitionPresenter presenter) {
        this.presenter = presenter;
    }

    void setOnImported(Runnable onImported) {
        this.onImported = onImported;
    }

    @Override
    public OutputStream receiveUpload(String filename, String mimeType) {
        received = new ByteArrayOutputStream();
        return received;
    }

    @Override
    public void uploadSucceeded(Upload.SucceededEvent event) {
        try {
            // toByteArray copies the buffer, so the file is held in memory twice while importFile
            // reads it.
            importFile(new ByteArrayInputStream(received.toByteArray()), event.getFilename());
            Warnings.showInfo(Messages.message("common.success"), Messages.message("sandbox.model.import.success", event.getFilename()));
            if (onImported != null) {
                onImported.run();
            }
        } catch (IOException | RuntimeException e) {
            log.error("sandbox import of {} failed", event.getFilename(), e);
            Warnings.showError(Messages.message("sandbox.model.import.error"), e.getLocalizedMessage());
        } finally {
            // Cleared in every case, so the buffer is not kept after the import.
            received = null;
        }
    }

    @Override
    public void uploadFailed(Upload.FailedEvent event) {
        received = null;
        // When the event carries no reason, the file name is shown as the error detail.
        Warnings.showError(Messages.message("sandbox.model.import.error"),
                event.getReason() == null ? event.getFilename() : event.getReason().getLocalizedMessage());
    }

    protected abstract void importFile(InputStream in, String fileName) throws IOException;
}
