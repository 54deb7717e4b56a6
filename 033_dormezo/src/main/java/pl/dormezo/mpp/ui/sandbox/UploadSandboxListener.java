package pl.dormezo.mpp.ui.sandbox;

import java.io.IOException;
import java.io.InputStream;

/**
 * Upload of a sandbox model as an Excel workbook (the form the export writes).
 */
class UploadSandboxListener extends AbstractUploadSandboxListener {

    private static final long serialVersionUID = 1L;

    UploadSandboxListener(SandboxTypesDefinitionPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void importFile(InputStream in, String fileName) throws IOException {
        presenter.importFromExcel(in, fileName);
    }
}
