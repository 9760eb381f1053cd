/*
 * Presents the Result2D at one index of a result set as a Curve, reading the index and result
 * through suppliers on each call. Its single fragment is a CurveFragmentBridge given the same
 * suppliers. Color and stroke are looked up by index in the configured series lists and fall back
 * to built-in defaults when that lookup throws IndexOutOfBoundsException.
 */
package evrilio.foxta.gui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.result.Result2D;

public class CurveBridge implements Curve {

    private final IntSupplier indexProvider;
    private final Supplier<Result2D> resultProvider;
    private final Supplier<Formatter> formatterProvider;
    private final Supplier<Sequence<Color>> seriesColorsProvider;
    private final Supplier<Sequence<Stroke>> seriesStrokesProvider;

    public CurveBridge(
            IntSupplier indexProvider, Supplier<Result2D> resultProvider,
            Supplier<Formatter> formatterProvider,
            Supplier<Sequence<Color>> seriesColorsProvider, Supplier<Sequence<Stroke>> seriesStrokesProvider) {
            this.indexProvider = indexProvider;
            this.resultProvider = resultProvider;
            this.formatterProvider = formatterProvider;
            this.seriesColorsProvider = seriesColorsProvider;
            this.seriesStrokesProvider = seriesStrokesProvider;
    }

    public static final Color[] DEFAULT_SERIES_COLORS = new Color[] {
            Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA
    };

    public static final Stroke[] DEFAULT_SERIES_STROKES = new Stroke[] {
            new BasicStroke(1)
    };

    @Override
    public Naming getNaming() {
        // The name is rebuilt from the current result's title on every call.
        return new GeneralNaming(new Script(Tools.convertToPretty(resultProvider.get().getTitle())), false);
    }

    @Override
    public Unit getUnit() {
        return Units.NO_UNIT;
    }

    @Override
    public Sequence<CurveFragment> getFragments() {
        // A fresh one-element list is built on each call.
        return new SmartList<CurveFragment>(1)
                .add2(new CurveFragmentBridge(indexProvider, resultProvider, seriesColorsProvider, seriesStrokesProvider));
    }

    @Override
    public Sequence<CurveData> getDatas() {
        return new SmartList<>(0);
    }

    @Override
    public Color getColor() {
        try {
            return seriesColorsProvider.get().get(indexProvider.getAsInt());
        } catch (IndexOutOfBoundsException ex) {
            // The fallback cycles the six default colors by index; for example, index 7 picks 7 %
            // 6 = 1, GREEN.
            return DEFAULT_SERIES_COLORS[indexProvider.getAsInt() % DEFAULT_SERIES_COLORS.length];
        }
    }

    @Override
    public CurveStyle getStyle() {
        Stroke stroke;
        try {
            stroke = seriesStrokesProvider.get().get(indexProvider.getAsInt());
        } catch (IndexOutOfBoundsException ex) {
            // The only default stroke is a BasicStroke of width 1, which has no dash array, so
            // falling back gives SOLID.
            stroke = DEFAULT_SERIES_STROKES[indexProvider.getAsInt() % DEFAULT_SERIES_STROKES.length];
        }
        // Only a BasicStroke with a dash array counts as dashed; any other Stroke type maps to
        // SOLID.
        if (stroke instanceof BasicStroke && ((BasicStroke) stroke).getDashArray() != null) {
            return CurveStyle.DASHED;
        } else {
            return CurveStyle.SOLID;
        }
    }

    @Override
    public Formatter getFormatter() {
        return formatterProvider.get();
    }

    @Override
    public boolean isShady() {
        return false;
    }

    @Override
    public Object getUserObject() {
        return null;
    }

}
