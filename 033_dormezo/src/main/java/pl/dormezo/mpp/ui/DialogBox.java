/*
 * Modal base window that the constructor builds in two steps: configureDialogBox sets caption and
 * size, then initComponents stacks an optional header, a body and an optional button row. The body
 * takes all spare height. Cancel-captioned buttons go left and all others go right.
 * AcceptCancelDialogBox adds a lazily built accept and cancel pair. MeessageBox reports true or
 * false to a handler when it closes, and CustomMeessageBox puts any component in a panel and can
 * hold back accept until a required field is valid. The static openConfirm helpers build, fill and
 * show these dialogs.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.util.ui.BinderUtils;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;

public class DialogBox extends Window {

    private static final long serialVersionUID = 1L;

    /**
     * Message key whose localized text is compared with button captions to tell which button is
     * cancel.
     */
    private static final String COMMON_CANCEL = "common.cancel";

    private VerticalLayout mainContainer;
    private HorizontalLayout buttonsContainer;

    /**
     * Both hooks run from this constructor, before subclass field initializers run. Fields that
     * overrides assign must therefore have no initializer, or the value set here would be
     * overwritten.
     */
    public DialogBox() {
        configureDialogBox();
        initComponents();
    }

    protected void configureDialogBox() {
        setCaption("...");
        setModal(true);
        setResizable(false);
        setWidth("500px");
        setHeight("420px");
    }

    private void initComponents() {
        mainContainer = new VerticalLayout();
        mainContainer.setSizeFull();
        mainContainer.setMargin(true);
        mainContainer.setSpacing(true);

        Component headerComponent = initHeaderComponent();
        if (headerComponent != null) {
            mainContainer.addComponent(headerComponent);
        }

        Component bodyComponent = initBodyComponent();
        // A null body is replaced by an empty vertical layout, so the expand ratio below always
        // has a component to act on.
        if (null == bodyComponent) {
            bodyComponent = initSimpleBodyComponent();
        }
        mainContainer.addComponent(bodyComponent);
        // With the container at full size, a ratio of 1 gives the body all height left over after
        // the header and the button row.
        mainContainer.setExpandRatio(bodyComponent, 1.0f);

        Component buttonsComponent = initButtonsComponent();
        if (buttonsComponent != null) {
            mainContainer.addComponent(buttonsComponent);
        }

        setContent(mainContainer);
    }

    protected Component initHeaderComponent() {
        return null;
    }

    protected Component initBodyComponent() {
        return null;
    }

    private Component initSimpleBodyComponent() {
        VerticalLayout layoutHelpSimpleBody = new VerticalLayout();
        return layoutHelpSimpleBody;
    }

    /**
     * Placement is fixed here from the captions present at construction. For example, [Accept,
     * Cancel] shows Cancel on the left and Accept on the right. Captions changed later, as
     * updateButtons does, do not move buttons. An override that skips this method leaves
     * buttonsContainer null.
     */
    protected Component initButtonsComponent() {
        buttonsContainer = new HorizontalLayout();
        buttonsContainer.setSpacing(true);
        buttonsContainer.setWidth(100.0f, Unit.PERCENTAGE);

        List<Button> buttons = getButtons();
        for (Button b : buttons) {
            if (Messages.message(COMMON_CANCEL).equals(b.getCaption())) {
                buttonsContainer.addComponent(b);
                buttonsContainer.setComponentAlignment(b, Alignment.MIDDLE_LEFT);
            }
        }
        for (Button b : buttons) {
            if (!Messages.message(COMMON_CANCEL).equals(b.getCaption())) {
                buttonsContainer.addComponent(b);
                buttonsContainer.setComponentAlignment(b, Alignment.MIDDLE_RIGHT);
            }
        }
        return buttonsContainer;
    }

    protected List<Button> getButtons() {
        return Collections.emptyList();
    }

    /**
     * Appends a right-aligned button after the row is built. It does nothing while
     * buttonsContainer is null.
     */
    protected void addButton(Button extraButton) {
        if (buttonsContainer != null) {
            buttonsContainer.addComponent(extraButton);
            buttonsContainer.setComponentAlignment(extraButton, Alignment.MIDDLE_RIGHT);
        }
    }

    public void open() {
        openDialog(this);
    }

    /**
     * Adds the window to the UI bound to the current thread, so it must be called while
     * UI.getCurrent() is set.
     */
    public static void openDialog(DialogBox dialog) {
        UI.getCurrent().addWindow(dialog);
    }

    public static class AcceptCancelDialogBox extends DialogBox {

        private static final long serialVersionUID = 1L;

        protected Button buttonAccept;
        protected Button buttonCancel;

        /**
         * Deliberately has no initializer: getButtons fills it during the DialogBox constructor,
         * and an initializer would reset it afterwards, so a later getButtons would build buttons
         * that are not on screen.
         */
        private List<Button> buttons;

        @Override
        protected List<Button> getButtons() {
            // Built on the first call, then reused, so the list is always [accept, cancel].
            // updateButtons depends on that index order.
            if (null == buttons) {
                buttons = new ArrayList<>();
                buttonAccept = createAcceptButton();
                buttonCancel = createCancelButton();
                buttons.add(buttonAccept);
                buttons.add(buttonCancel);
            }
            return buttons;
        }

        protected Button createAcceptButton() {
            Button button = RedesignedComponentsFactory.mppButton(Messages.message("common.accept"));
            button.addStyleName("select-action");
            button.addClickListener(new Button.ClickListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void buttonClick(Button.ClickEvent event) {
                    accept();
                }
            });
            return button;
        }

        protected Button createCancelButton() {
            Button button = RedesignedComponentsFactory.mppButton(Messages.message(COMMON_CANCEL));
            button.addStyleName("cancel-action");
            button.addClickListener(new Button.ClickListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void buttonClick(Button.ClickEvent event) {
                    cancel();
                }
            });
            return button;
        }

        /**
         * Does nothing by default, so the accept button leaves the window open unless a subclass
         * overrides this.
         */
        public void accept() {
        }

        public void cancel() {
            close();
        }
    }

    public interface MessageBoxResultHandler {
        void handleResult(boolean result);
    }

    /**
     * result starts false, so any close other than accept, such as the cancel button or the
     * window's close control, reports false to the handler.
     */
    static class MeessageBox extends AcceptCancelDialogBox implements CloseListener {
        private static final long serialVersionUID = 1L;
        private Label messageLabel;
        private transient MessageBoxResultHandler handler;

        private boolean result = false;

        /**
         * The dialog listens to its own close, so the handler hears the result however the window
         * is closed.
         */
        MeessageBox(MessageBoxResultHandler handler) {
            addCloseListener(this);
            this.handler = handler;
        }

        @Override
        protected Component initBodyComponent() {
            // Placeholder text that openConfirm replaces. In HTML mode the message is rendered as
            // markup inside the heading.
            messageLabel = new Label("<h3></h3>", ContentMode.HTML);
            return messageLabel;
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            setWidth("400px");
            setHeight("200px");
        }

        @Override
        public void accept() {
            result = true;
            close();
        }

        @Override
        public void windowClose(CloseEvent e) {
            if (null != handler) {
                handler.handleResult(result);
            }
        }
    }

    public static class CustomMeessageBox extends MeessageBox implements CloseListener {
        private static final long serialVersionUID = 1L;
        private VerticalLayout layout;
        private Panel panel;
        private AbstractField<?> required;

        public CustomMeessageBox(MessageBoxResultHandler handler) {
            super(handler);
        }

        @Override
        public void accept() {
            // With no required field, accept passes straight through. Otherwise validation is
            // shown, and the window stays open while the field is invalid.
            boolean ok = required == null;
            if (required != null) {
                required.setValidationVisible(true);
                ok = required.isValid();
            }
            if (ok) {
                super.accept();
            }
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            setWidth("700px");
            setHeight("400px");
        }

        @Override
        protected Component initBodyComponent() {
            panel = new Panel();
            panel.setSizeFull();
            layout = new VerticalLayout();
            layout.setSizeFull();
            panel.setContent(layout);
            return panel;
        }

        /**
         * Sets a fixed pixel size and gives the panel's content an undefined size, so the content
         * takes its natural size instead of filling the panel.
         */
        public void resize(int width, int height) {
            setWidth(width, Unit.PIXELS);
            setHeight(height, Unit.PIXELS);
            panel.getContent().setSizeUndefined();
        }

        public void setRequired(AbstractField<?> required) {
            this.required = required;
        }

        public void addComponent(Component component) {
            layout.addComponent(component);
        }
    }

    /**
     * The labels are applied by position: the first relabels accept and the second relabels
     * cancel, and a null keeps the default. For example, ("Yes", null) renames only Accept. At
     * most two labels fit the two-button list.
     */
    public static void openConfirm(String caption, String message, MessageBoxResultHandler handler,
                                   String... buttonsLabels) {
        MeessageBox dialog = new MeessageBox(handler);
        dialog.setCaption(caption);
        dialog.messageLabel.setValue("<h3>" + message + "</h3>");
        updateButtons(dialog, buttonsLabels);
        dialog.open();
    }

    private static void updateButtons(MeessageBox dialog, String... buttonsLabels) {
        for (int i = 0; i < buttonsLabels.length; i++) {
            if (null != buttonsLabels[i]) {
                dialog.getButtons().get(i).setCaption(buttonsLabels[i]);
            }
        }
    }

    /**
     * No required field is set, so accept closes at once.
     */
    public static void openConfirm(String caption, Component body, MessageBoxResultHandler handler) {
        CustomMeessageBox dialog = new CustomMeessageBox(handler);
        dialog.setCaption(caption);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    /**
     * Accept closes the dialog only when required.isValid() returns true.
     */
    public static void openConfirm(String caption, Component body, AbstractField<?> required,
                                   MessageBoxResultHandler handler) {
        CustomMeessageBox dialog = new CustomMeessageBox(handler);
        dialog.setCaption(caption);
        dialog.setRequired(required);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    /**
     * The size is applied before the body is added and the window is made resizable, so it opens
     * at exactly width by height pixels.
     */
    public static void openConfirm(String caption, Component body, int width, int height,
                                   MessageBoxResultHandler handler) {
        CustomMeessageBox dialog = new CustomMeessageBox(handler);
        dialog.resize(width, height);
        dialog.setResizable(true);
        dialog.setCaption(caption);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    protected void setValidationVisible(boolean visible, BeanFieldGroup<?> binder) {
        BinderUtils.setValidationVisible(visible, binder);
    }

    protected void showValidationErrorNotification() {
        BinderUtils.showValidationErrorNotification();
    }
}
