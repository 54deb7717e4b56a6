/*
 * Information dialogs built on DialogBox that offer one Close button and no result value.
 * CloseDialogBox creates that button once and routes it to accept. MeessageBox closes on accept
 * and calls its handler on every close. CustomMeessageBox puts any component in a scrollable-sized
 * panel. The static openInfo overloads build one of these dialogs and vary caption, body, size,
 * resizability, button caption and handler before opening it.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.util.ui.BinderUtils;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;

public abstract class InfoDialogBox extends DialogBox {

    private static final long serialVersionUID = 1606318186024797202L;

    protected InfoDialogBox() {
    }

    /**
     * The Close button calls accept, which does nothing here, so the window stays open unless a
     * subclass closes it. cancel closes but is not wired to a button in this class.
     */
    public static class CloseDialogBox extends InfoDialogBox {
        private static final long serialVersionUID = 1L;

        protected Button buttonClose;

        @Override
        protected List<Button> getButtons() {
            // A new list is returned each call, but the button is created once and reused, so
            // index 0 is the button on screen. The buttonClose field has no initializer, so the
            // value set during construction survives.
            List<Button> buttons = new ArrayList<>();
            if (null == buttonClose) {
                buttonClose = RedesignedComponentsFactory.mppButton(Messages.message("common.close"));
                buttonClose.addClickListener(new Button.ClickListener() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        accept();
                    }
                });
            }
            buttons.add(buttonClose);
            return buttons;
        }

        public void accept() {
        }

        public void cancel() {
            close();
        }
    }

    public interface InfoBoxResultHandler {
        void handleResult();
    }

    /**
     * Listens to its own close, so the handler runs whether the window closes through the button
     * or the window's close control.
     */
    static class MeessageBox extends CloseDialogBox implements CloseListener {
        private static final long serialVersionUID = 1L;
        private Label messageLabel;
        private transient InfoBoxResultHandler handler;

        MeessageBox(InfoBoxResultHandler handler) {
            addCloseListener(this);
            this.handler = handler;
        }

        @Override
        protected Component initBodyComponent() {
            // HTML mode: openInfo puts the message text inside the heading as markup.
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
            close();
        }

        @Override
        public void windowClose(CloseEvent e) {
            if (null != handler) {
                handler.handleResult();
            }
        }
    }

    /**
     * Unlike the confirm variant, it has no required-field check, and the body goes into the
     * panel's full-size layout.
     */
    static class CustomMeessageBox extends MeessageBox implements CloseListener {
        private static final long serialVersionUID = 1L;
        private VerticalLayout layout;

        CustomMeessageBox(InfoBoxResultHandler handler) {
            super(handler);
        }

        @Override
        protected void configureDialogBox() {
            super.configureDialogBox();
            setWidth("700px");
            setHeight("400px");
        }

        @Override
        protected Component initBodyComponent() {
            Panel panel = new Panel();
            layout = new VerticalLayout();
            layout.setSizeFull();
            panel.setContent(layout);
            panel.setSizeFull();
            return panel;
        }
    }

    /**
     * The message is rendered as HTML inside an h3 heading, and the handler runs when the dialog
     * closes.
     */
    public static void openInfo(String caption, String message, InfoBoxResultHandler handler) {
        MeessageBox dialog = new MeessageBox(handler);
        dialog.setCaption(caption);
        dialog.messageLabel.setValue("<h3>" + message + "</h3>");
        dialog.open();
    }

    public static void openInfo(String caption, Component body, InfoBoxResultHandler handler) {
        CustomMeessageBox dialog = new CustomMeessageBox(handler);
        dialog.setCaption(caption);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    public static void openInfo(String caption, Component body, InfoBoxResultHandler handler, boolean resizable) {
        CustomMeessageBox dialog = new CustomMeessageBox(handler);
        dialog.setCaption(caption);
        dialog.setResizable(resizable);
        dialog.layout.addComponent(body);
        dialog.open();
    }

    /**
     * With a null handler, windowClose skips the callback. Only the width is changed, so the
     * height stays at the 400px set in configureDialogBox.
     */
    public static void openInfo(String caption, Component body, float width, Unit unit) {
        CustomMeessageBox dialog = new CustomMeessageBox(null);
        dialog.setCaption(caption);
        dialog.setResizable(true);
        dialog.layout.addComponent(body);
        dialog.setWidth(width, unit);
        dialog.open();
    }

    public static void openInfo(String caption, Component body, float width, float height, Unit unit) {
        CustomMeessageBox dialog = new CustomMeessageBox(null);
        dialog.setCaption(caption);
        dialog.setResizable(true);
        dialog.layout.addComponent(body);
        dialog.setWidth(width, unit);
        dialog.setHeight(height, unit);
        dialog.open();
    }

    /**
     * Relabels the reused Close button after the row is built, so placement does not change. The
     * height is set in pixels, and the width stays at 700px.
     */
    public static void openInfo(String caption, Component body, String btnCaption, float heightInPixels,
                                InfoBoxResultHandler handler) {
        CustomMeessageBox dialog = new CustomMeessageBox(handler);
        dialog.setCaption(caption);
        dialog.setResizable(true);
        dialog.layout.addComponent(body);
        dialog.setHeight(heightInPixels, Unit.PIXELS);
        dialog.getButtons().get(0).setCaption(btnCaption);
        dialog.open();
    }

    @Override
    protected void setValidationVisible(boolean visible, BeanFieldGroup<?> binder) {
        BinderUtils.setValidationVisible(visible, binder);
    }

    @Override
    protected void showValidationErrorNotification() {
        BinderUtils.showValidationErrorNotification();
    }
}
