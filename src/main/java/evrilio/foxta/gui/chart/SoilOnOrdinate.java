package evrilio.foxta.gui.chart;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks chart classes whose ordinate is the soil depth; such charts of one panel share their
 * vertical range.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SoilOnOrdinate {
}
