package pl.dormezo.mpp.ui.test;

import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.mpp.ui.Messages;

/**
 * Window through which the user uploads a test case file (Excel) to the batch tester. Once the
 * file is received the presenter reads it on its own thread; the window shows the reading progress
 * and is closed by the presenter with the outcome.
 */
class FileTestCaseImporterWindow extends Window {

    private static final long serialVersionUID = 1L;

    private final transient BatchTesterPresenter presenter;
    private final ProgressBar progressBar = new ProgressBar(0f);
    private final Label statusLabel = new Label();
    private ByteArrayOutputStream received;

    FileTestCaseImporterWindow(BatchTesterPresenter presenter) {
        super(Messages.message("test.runner.import.title"));
        this.presenter = presenter;
        setModal(true);
        setResizable(false);
        setWidth("450px");

        Upload upload = new Upload(Messages.message("test.runner.import.file"), (filename, mimeType) -> receiveStream());
        upload.setButtonCaption(Messages.message("common.import"));
        upload.addSucceededListener(event -> startReading());
        upload.addFailedListener(event -> Warnings.showError(Messages.message("test.runner.import.error"),
                event.getReason() == null ? event.getFilename() : event.getReason().getLocalizedMessage()));

        progressBar.setWidth(100, Unit.PERCENTAGE);
        progressBar.setVisible(false);

        VerticalLayout content = new VerticalLayout(upload, progressBar, statusLabel);
        setContent(content);
    }

    void open() {
        presenter.importerWindowOpened(this);
        UI.getCurrent().addWindow(this);
    }

    private OutputStream receiveStream() {
        received = new ByteArrayOutputStream();
        return received;
    }

    private void startReading() {
        progressBar.setVisible(true);
        statusLabel.setValue(Messages.message("test.runner.import.reading"));
        presenter.importTestCasesFromFile(new ByteArrayInputStream(received.toByteArray()), this);
    }

    /**
     * Called from the reading thread: the change is made inside UI access.
     */
    void updateReadingStatus(float progress) {
        UI ui = getUI();
        if (ui != null) {
            ui.access(() -> progressBar.setValue(progress));
        }
    }

    /**
     * Called from the reading thread: closes the window and tells the outcome.
     */
    void closeWithMessage(String title, String message) {
        UI ui = getUI();
        if (ui != null) {
            ui.access(() -> {
                close();
                Warnings.showInfo(title, message);
            });
        }
    }
}
