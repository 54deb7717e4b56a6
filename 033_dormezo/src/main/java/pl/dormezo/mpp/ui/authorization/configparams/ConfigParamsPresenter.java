package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.service.configuration.ConfigParamsService;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The config params of the system: listing them and saving the whole edited list at once.
 */
@SpringComponent
@UIScope
@Navigateable(ConfigParamsPresenter.PRESENTER_PATH)
@Secured("SYSTEM_CONFIG_ACCESS")
public class ConfigParamsPresenter implements ShowablePresenter {

    static final String PRESENTER_PATH = "/configParams";

    @Autowired
    private ConfigParamsService configParamsService;

    private ConfigParamsView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        // One view per UI, reloaded on every show; a table left in edit mode is dropped.
        if (view == null) {
            view = new ConfigParamsView(this);
        } else {
            view.switchToReadOnly();
        }
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<ConfigParamsDto> getAllConfigParams() {
        return configParamsService.getAll();
    }

    /**
     * Replaces the stored params with these, recording the signed-in user as the modifier. The
     * list may be a lazy view over the table, so it is copied first.
     */
    void save(List<ConfigParamsDto> params) {
        configParamsService.saveAll(new ArrayList<>(params), LoginHelper.getCurrentUserName());
    }
}
