/*
 * Read-only panel for one domain profile. It shows the code and description as caption/value label
 * pairs and offers edit and remove buttons. Both buttons send their actions to
 * DomainProfileDetailsPresenter: edit passes the shown bean, and remove runs only after the user
 * confirms in a dialog. Whether a button is enabled is decided once, when the view is built, from
 * the user's modification right and, for remove, from the profile's used flag.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;

import java.io.Serializable;

import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.ui.CSS;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.Messages;

public class DomainProfileDetailsView extends AbstractDomainProfileView {
    private static final long serialVersionUID = -3519853733579428207L;
    /**
     * The presenter is transient, so it is not serialized with the view.
     */
    private transient DomainProfileDetailsPresenter presenter;

    DomainProfileDetailsView(DomainProfileDetailsPresenter presenter, DomainProfileDto bean) {
        super(bean);

        this.presenter = presenter;

        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initProfileDetails();
        addComponent(mainLayout);
    }

    private void initProfileDetails() {
        // Two columns hold the caption and the value. The two addInfoValue calls fill the two
        // rows.
        GridLayout profileFields = new GridLayout(2, 2);
        profileFields.setSpacing(true);
        addInfoValue(profileFields, Messages.message("settings.profiles.properties.code"), bean.getCode());
        addInfoValue(profileFields, Messages.message("settings.profiles.properties.description"), bean.getDescription());

        profileFields.setHeight(75, Sizeable.Unit.PIXELS);
        mainLayout.addComponent(profileFields);
        mainLayout.setComponentAlignment(profileFields, Alignment.TOP_LEFT);
        // With an expand ratio of 1, the grid takes the main layout's remaining height.
        mainLayout.setExpandRatio(profileFields, 1f);
    }

    @Override
    protected void createButtons() {
        addEditButton();
        addRemoveButton();
        buildButtons();
    }

    private void addEditButton() {
        // The intersection cast makes the lambda Serializable, so the listener can be serialized
        // together with the Vaadin component.
        Button editButton = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> presenter.editProfile(bean));
		editButton.setDescription(Messages.message("settings.profiles.tooltips.edit"));
		editButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
		addButton(editButton);
    }

    private void addRemoveButton() {
		Button removeButton = PanelButtons.createRemoveButtonWithShortcut((Button.ClickListener & Serializable) event -> showDeleteConfirmDialog());
		removeButton.setDescription(Messages.message("settings.profiles.tooltips.delete"));
		// Removal is enabled only for a profile that is not in use, and only for users with the
		// modification right.
		removeButton.setEnabled(!bean.isUsed() && UserRoleChecker.hasHyperonStudioModificationRight());
		addButton(removeButton);
    }

    private void showDeleteConfirmDialog() {
        // The code is HTML-escaped before it is put into the message, so any markup characters in
        // a code are shown as text.
        String confirmMessage = Messages.message("settings.profiles.deletePopup.message", StringEscapeUtils.escapeHtml4(bean.getCode()));
        String windowTitle = Messages.message("settings.profiles.deletePopup.title");
        // presenter.remove is called only on a true result. Dismissing the dialog leaves the
        // profile unchanged.
        ConfirmDialogBox.openConfirmSmallDialog(windowTitle, confirmMessage, result -> {
            if (result) {
                presenter.remove();
            }
        });
    }

    private void addInfoValue(GridLayout layout, String caption, String value) {
        Label captionLabel = new Label(caption);
        Label valueLabel = new Label(value);
        valueLabel.addStyleName(CSS.BOLD.getStyle());
        // An undefined size lets the caption label shrink to its text, so the right alignment
        // places it against the value column.
        captionLabel.setSizeUndefined();
        layout.addComponents(captionLabel, valueLabel);

        layout.setComponentAlignment(captionLabel, Alignment.MIDDLE_RIGHT);
        layout.setComponentAlignment(valueLabel, Alignment.MIDDLE_LEFT);
    }

}
