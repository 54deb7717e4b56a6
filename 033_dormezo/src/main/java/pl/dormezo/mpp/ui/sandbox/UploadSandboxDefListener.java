package pl.dormezo.mpp.ui.sandbox;

import java.io.IOException;
import java.io.InputStream;

/**
 * Upload of a sandbox model as a GMO bundle definition (the text the definition export writes).
 */
class UploadSandboxDefListener extends AbstractUploadSandboxListener {

    private static final long serialVersionUID = 1L;

    UploadSandboxDefListener(SandboxTypesDefinitionPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void importFile(InputStream in, String fileName) throws IOException {
        presenter.importBundleDef(in, fileName);
    }
}
