/*
 * Builds a fixed-size modal window that holds a hint and an upload. The one given listener acts as
 * the upload's receiver, its success listener and its failure listener. Registering close as the
 * listener's import callback makes a successful import close the window, while a failed one leaves
 * it open for another try.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import pl.dormezo.mpp.ui.Messages;

/**
 * Modal window with the upload of one sandbox file; it closes once the file was imported.
 */
abstract class AbstractFileImporterWindow extends Window {

    private static final long serialVersionUID = 1L;

    AbstractFileImporterWindow(String caption, String hint, AbstractUploadSandboxListener listener) {
        super(caption);
        setModal(true);
        setResizable(false);
        setWidth("450px");

        Upload upload = new Upload(null, listener);
        upload.setButtonCaption(Messages.message("common.import"));
        upload.addSucceededListener(listener);
        upload.addFailedListener(listener);
        listener.setOnImported(this::close);

        setContent(new VerticalLayout(new Label(hint), upload));
    }

    void open() {
        UI.getCurrent().addWindow(this);
    }
}
