package pl.dormezo.mpp.ui.bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a presenter the event bus can navigate to, with the path (URI fragment) of its view.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Navigateable {

    /**
     * The path of the view, starting with "/".
     */
    String value();
}
