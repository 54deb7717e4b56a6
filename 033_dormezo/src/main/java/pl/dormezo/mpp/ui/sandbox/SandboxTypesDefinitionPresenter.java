package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Resource;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;
import pl.dormezo.hyperon.ui.component.factory.Warnings;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxDataTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The sandbox (context) model of the current profile: its types, the attributes of each type,
 * and its import and export (Excel workbook, GMO bundle definition).
 */
@SpringComponent
@UIScope
@Navigateable(SandboxTypesDefinitionPresenter.PRESENTER_PATH)
public class SandboxTypesDefinitionPresenter implements ShowablePresenter {

    private static final Logger log = LoggerFactory.getLogger(SandboxTypesDefinitionPresenter.class);

    static final String PRESENTER_PATH = "/sandbox";

    @Autowired
    private SandboxTypesDefinitionService sandboxService;
    @Autowired
    private GuiStorage guiStorage;

    private SandboxTypesDefinitionView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        if (!UserRoleChecker.hasAnyParamReadRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            parameters.setNavigationForbidden(true);
            return;
        }
        // The view initialises itself (init) whenever it is attached.
        view = view == null ? new SandboxTypesDefinitionView(this) : view;
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    private String profileCode() {
        return guiStorage.getCurrentProfileCode();
    }

    /**
     * Shows the types of the current profile anew; no type's attributes are shown until one is
     * picked.
     */
    void init() {
        view.resetView();
        // A mutable list: the view adds newly defined types to it.
        view.showDefinedTypes(new ArrayList<>(sandboxService.getTypes(profileCode())));
    }

    void showTypeAttributes(Integer typeId) {
        view.showDefinedAttributes(getAttributesFor(typeId));
    }

    List<SandboxAttributeDto> getAttributesFor(int typeId) {
        return new ArrayList<>(sandboxService.getAttributes(typeId));
    }

    /**
     * The data types an attribute can have: the simple types and the types of the model.
     */
    List<SandboxDataTypeDecorator> getAvailableDataTypes() {
        return sandboxService.getAvailableDataTypes(profileCode()).stream()
                .map(SandboxDataTypeDecorator::new)
                .collect(Collectors.toList());
    }

    SandboxAttributeDto getAttribute(Integer attributeId) {
        return sandboxService.getAttribute(attributeId);
    }

    /**
     * The stored state of the attribute, to replace an edit the user cancelled; the given copy
     * when it is not stored (any more).
     */
    SandboxAttributeDto reloadAttributeData(Integer attributeId, SandboxAttributeDto edited) {
        SandboxAttributeDto stored = sandboxService.getAttribute(attributeId);
        return stored != null ? stored : edited;
    }

    /**
     * Saves a new or changed type. A new type is added to the list and selected.
     */
    boolean saveType(SandboxTypeDto type) {
        if (StringUtils.isBlank(type.getName())) {
            Warnings.showWarning(null, Messages.message("sandbox.model.validation.typeName"));
            return false;
        }
        boolean isNew = type.isNew();
        try {
            SandboxTypeDto saved = sandboxService.saveType(type, profileCode());
            if (isNew) {
                view.showDefinedType(saved);
                view.selectType(saved.getId());
            } else {
                init();
                view.selectType(saved.getId());
            }
            return true;
        } catch (RuntimeException e) {
            log.error("saving sandbox type {} failed", type.getName(), e);
            Warnings.showError(Messages.message("common.saveError"), e.getLocalizedMessage());
            return false;
        }
    }

    void deleteDefinedType(SandboxTypeDto type) {
        try {
            sandboxService.deleteType(type.getId(), profileCode());
            init();
        } catch (RuntimeException e) {
            log.error("removing sandbox type {} failed", type.getName(), e);
            Warnings.showError(Messages.message("common.deleteNotAllowed"), e.getLocalizedMessage());
        }
    }

    /**
     * Saves a new or edited attribute; the view leaves edit mode only when it was saved.
     */
    void saveAttribute(SandboxAttributeDto attribute) {
        if (StringUtils.isBlank(attribute.getName()) || attribute.getDataType() == null) {
            Warnings.showWarning(null, Messages.message("sandbox.model.validation.attribute"));
            return;
        }
        boolean isNew = attribute.isNew();
        try {
            SandboxAttributeDto saved = sandboxService.saveAttribute(attribute, profileCode());
            if (isNew) {
                view.attributeDefined(saved);
            } else {
                view.attributeModified(saved.getContainingTypeId());
            }
        } catch (RuntimeException e) {
            log.error("saving sandbox attribute {} failed", attribute.getName(), e);
            Warnings.showError(Messages.message("common.saveError"), e.getLocalizedMessage());
        }
    }

    /**
     * Saves the attribute's changed properties (the properties window).
     */
    void saveAttributeProperties(SandboxAttributeDto attribute) {
        sandboxService.saveAttribute(attribute, profileCode());
        view.attributeModified(attribute.getContainingTypeId());
    }

    void deleteAttribute(SandboxAttributeDto attribute) {
        try {
            sandboxService.deleteAttribute(attribute.getId(), profileCode());
            view.attributeRemoved(attribute);
        } catch (RuntimeException e) {
            log.error("removing sandbox attribute {} failed", attribute.getName(), e);
            Warnings.showError(Messages.message("common.deleteNotAllowed"), e.getLocalizedMessage());
        }
    }

    /**
     * The model as an Excel workbook.
     */
    void export(OutputStream out) throws IOException {
        sandboxService.exportToExcel(out, profileCode());
    }

    /**
     * The model as the GMO bundle definition (text).
     */
    void exportGmoBundleDef(OutputStream out) throws IOException {
        sandboxService.exportBundleDef(out, profileCode());
    }

    /**
     * Imports a model from an Excel workbook into the current profile, then shows it anew.
     */
    void importFromExcel(InputStream in, String fileName) throws IOException {
        sandboxService.importFromExcel(in, profileCode());
        log.info("sandbox model imported from {}", fileName);
        init();
    }

    /**
     * Imports a model from a GMO bundle definition into the current profile, then shows it anew.
     */
    void importBundleDef(InputStream in, String fileName) throws IOException {
        sandboxService.importBundleDef(in, profileCode());
        log.info("sandbox definition imported from {}", fileName);
        init();
    }

    /**
     * A data type as a combo item: captioned with its name, with an icon telling simple types
     * from model types. Equal when the data types have the same name.
     */
    public static class SandboxDataTypeDecorator implements Serializable {
        private static final long serialVersionUID = 1L;
        private final SandboxDataTypeDto instance;

        public SandboxDataTypeDecorator(SandboxDataTypeDto instance) {
            this.instance = instance;
        }

        public SandboxDataTypeDto getInstance() {
            return instance;
        }

        public String getName() {
            return instance.getName();
        }

        public Resource getIcon() {
            return instance.isDefinedByTordeTra() ? VaadinIcons.TEXT_LABEL : VaadinIcons.CUBE;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SandboxDataTypeDecorator)) {
                return false;
            }
            return Objects.equals(getName(), ((SandboxDataTypeDecorator) o).getName());
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(getName());
        }
    }

    /**
     * A GMO persistence choice as a combo item, captioned with its translated name. Equal when
     * the choices are the same.
     */
    public static class SandboxGmoPersistDecorator implements Serializable {
        private static final long serialVersionUID = 1L;
        private final SandboxAttrGmoPersistence instance;

        public SandboxGmoPersistDecorator(SandboxAttrGmoPersistence instance) {
            this.instance = instance;
        }

        public SandboxAttrGmoPersistence getInstance() {
            return instance;
        }

        public String getCaption() {
            return Messages.enumMessage(instance);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof SandboxGmoPersistDecorator && instance == ((SandboxGmoPersistDecorator) o).instance;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(instance);
        }
    }
}
