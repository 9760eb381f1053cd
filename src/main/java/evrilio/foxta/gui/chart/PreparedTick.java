package evrilio.foxta.gui.chart;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;

import evrilio.common.Dimension2D;
import evrilio.common.GUIFactory;
import evrilio.common.Tools;

/**
 * A tick value rounded to 10 significant digits (so 0.1 * 3 gives 0.3), its label with the locale
 * decimal separator and the label's measured size.
 */
public class PreparedTick {

    private static final char DECIMAL_SEPARATOR = ((DecimalFormat) GUIFactory.DECIMAL_FORMATTER_0.getFormat()).getDecimalFormatSymbols().getDecimalSeparator();

    private final double realValue;
    private final String name;
    private final Dimension2D nameDimensions;

    public PreparedTick(double value, Font font, FontRenderContext fontRenderContext) {
        this.realValue = new BigDecimal(value).round(new MathContext(10)).doubleValue();
        String aName = realValue == (int) realValue ? "" + (int) realValue : "" + realValue;
        this.name = aName.replace('.', DECIMAL_SEPARATOR);
        this.nameDimensions = Tools.getStringBounds(name, font, fontRenderContext);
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
