/*
 * Rounds a tick's shown and real values by formatting each with the variable scientific formatter
 * and parsing it back. It then builds the label from the shown value and measures it with the
 * given font. Both values are rounded the same way, but only the shown value feeds the label.
 */
package evrilio.foxta.gui.chart;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.text.DecimalFormat;
import java.text.ParseException;

import evrilio.common.Dimension2D;
import evrilio.common.Tools;
import evrilio.foxta.business.foxtaobject.NumberFormatters;

/**
 * Holds a key value rounded through the scientific formatter, its label text and the label's
 * measured size.
 */
public class PreparedTick {

    private final double faceValue;
    private final double realValue;
    private final String name;
    private final Dimension2D nameDimensions;
    /**
     * The decimal separator comes from the locale symbols of DECIMAL_FORMATTER_0, so labels
     * match the formatted key values.
     */
    public static final char DECIMAL_SEPARATOR = ((DecimalFormat) NumberFormatters.DECIMAL_FORMATTER_0.getFormat()).getDecimalFormatSymbols().getDecimalSeparator();

    public PreparedTick(double value, Font font, FontRenderContext fontRenderContext) {
        // Makes a tick whose shown and real values are the same.
        this(value, value, font, fontRenderContext);
    }

    public PreparedTick(double faceValue, double realValue, Font font, FontRenderContext fontRenderContext) {
        // fix 0.9999999999999S problem
        try {
            // Formatting and then parsing keeps only the digits the formatter prints.
            faceValue = ((Number) NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.stringToValue(
                    NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.valueToString(faceValue))).doubleValue();
        } catch (ParseException | NumberFormatException ignore) {
            // On a round-trip failure the unrounded value is kept.
            System.out.println(ignore.toString() + " faceValue=" + faceValue);
        }
        // From here on, faceValue is the rounded value.
        this.faceValue = faceValue;
        try {
            realValue = ((Number) NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.stringToValue(
                    NumberFormatters.VARIABLE_SCIENTIFIC_FORMATTER.valueToString(realValue))).doubleValue();
        } catch (ParseException | NumberFormatException ignore) {
            System.out.println(ignore.toString() + " realValue=" + realValue);
        }
        this.realValue = realValue;
        String aName;
        // Whole values drop the decimal part, e.g. 3.0 gives "3". Other values use
        // Double.toString, e.g. 2.5 gives "2.5".
        if (faceValue == (int) faceValue) {
            aName = "" + (int) faceValue;
        } else {
            aName = "" + faceValue;
        }
        if (DECIMAL_SEPARATOR != '.') {
            // With a comma separator, "2.5" becomes "2,5".
            aName = aName.replace('.', DECIMAL_SEPARATOR);
        }
        this.name = aName;
        // The label is measured after the separator swap, so the size matches the final label
        // text.
        this.nameDimensions = Tools.getStringBounds(name, font, fontRenderContext);
    }

    public double getFaceValue() {
        return faceValue;
    }

    public double getRealValue() {
        return realValue;
    }

    public String getName() {
        return name;
    }

    public Dimension2D getNameDimensions() {
        return nameDimensions;
    }
}
