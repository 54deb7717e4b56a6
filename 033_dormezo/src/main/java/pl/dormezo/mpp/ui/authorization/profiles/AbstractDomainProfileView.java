/*
 * Base panel for the profile views. The title is the profile's code, or a localized new-profile
 * caption when the code is blank. A bean-validation binder for DomainProfileDto is created here
 * for subclasses to bind fields to. initComponents builds the full-size main layout and then calls
 * the subclass's createButtons.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.data.BeanValidationBinder;
import com.vaadin.ui.VerticalLayout;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;

public abstract class AbstractDomainProfileView extends AbstractPanelView {
    private static final long serialVersionUID = 2359005586853241028L;

    protected final BeanValidationBinder<DomainProfileDto> binder;
    protected DomainProfileDto bean;
    protected VerticalLayout mainLayout;

    AbstractDomainProfileView(DomainProfileDto bean) {
        // The bean must be non-null, because its code is read before the fields are set.
        super(StringUtils.isBlank(bean.getCode()) ? Messages.message("settings.profiles.newProfile") : bean.getCode());

        this.bean = bean;
        this.binder = new BeanValidationBinder<>(DomainProfileDto.class);
    }

    protected void initComponents() {
        setSizeFull();
        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();

        createButtons();
    }

    protected abstract void createButtons();

}
