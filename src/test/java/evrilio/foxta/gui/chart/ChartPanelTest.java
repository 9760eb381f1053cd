/*
 * Paints a ChartPanel with two crossing straight curves into an offscreen image and finds each
 * curve by the hue of its pixels, checking where they start and end and that inverting the y axis
 * swaps their heights. It also calls the private static generateTicks by reflection and formats
 * the ticks through PreparedTick to check the step and labels. crossChart sets colours, size and
 * layout before the image is taken, and ends scans that image.
 */
package evrilio.foxta.gui.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;

class ChartPanelTest {

    // Red rises from (0, 0) to (10, 10), blue falls from (0, 10) to (10, 0).
    private static ChartPanel crossChart() {
        ChartPanel panel = new ChartPanel("t", "x", "y", new Result2D[] {
                new DefaultResult2D("a", new double[] {0, 10}, new double[] {0, 10}, "m", "m", null, null),
                new DefaultResult2D("b", new double[] {0, 10}, new double[] {10, 0}, "m", "m", null, null) },
                ChartInfoBuilder.instance().build(), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
        // Pure red and pure blue let ends tell the two curves apart; removing the legend and the
        // min/max marks keeps other coloured pixels out of the image.
        panel.setSeriesColors(Color.RED, Color.BLUE);
        panel.removeKeyLegend();
        panel.setMinMaxVisible(false);
        // The size followed by doLayout gives the offscreen image the 400 px width asserted below.
        panel.setSize(400, 300);
        panel.doLayout();
        return panel;
    }

    // {first column, row there, last column, row there} of the pixels the test accepts.
    private static int[] ends(BufferedImage image, boolean red) {
        // A value of -1 means no matching pixel was found. Columns are scanned left to right and
        // each column top to bottom, so the first pair is the topmost match in the leftmost column
        // and the second pair is the bottommost match in the rightmost column.
        int[] ends = {-1, -1, -1, -1};
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                int main = red ? c.getRed() : c.getBlue(), other = red ? c.getBlue() : c.getRed();
                // The chosen channel must exceed both of the other channels by more than 25. For
                // example (255, 0, 0) counts as red, while grey (128, 128, 128), black axes and
                // the white background match neither colour.
                if (main - other > 25 && main - c.getGreen() > 25) {
                    if (ends[0] < 0) { ends[0] = x; ends[1] = y; }
                    ends[2] = x; ends[3] = y;
                }
            }
        }
        return ends;
    }

    @Test
    void curvesLandWhereTheirValuesSay() {
        BufferedImage image = crossChart().getOffscreenImage();
        int[] red = ends(image, true), blue = ends(image, false);
        assertEquals(400, image.getWidth());
        assertTrue(red[0] >= 0 && blue[0] >= 0);
        // Both span the same abscissas: the left of red is low, the left of blue high.
        assertTrue(Math.abs(red[0] - blue[0]) <= 2 && Math.abs(red[2] - blue[2]) <= 2);
        // The curves span more than 250 of the 400 columns.
        assertTrue(red[2] - red[0] > 250);
        // Screen y grows downward, so red, which rises from 0 to 10, starts at least 150 px lower
        // than blue and ends at least 150 px higher.
        assertTrue(red[1] > blue[1] + 150 && red[3] < blue[3] - 150);
    }

    @Test
    void invertedYFlipsTheDrawing() {
        ChartPanel panel = crossChart();
        panel.setYInverted(true);
        int[] red = ends(panel.getOffscreenImage(), true), blue = ends(panel.getOffscreenImage(), false);
        // With the axis inverted the order reverses: red starts higher and ends lower.
        assertTrue(red[1] < blue[1] - 150 && red[3] > blue[3] + 150);
    }

    @Test
    void ticksTakeTheSmallestStepWideEnough() throws Exception {
        // The arguments are the minimum and maximum value, the axis length in pixels and the
        // smallest gap in pixels between ticks.
        Method generateTicks = ChartPanel.class.getDeclaredMethod("generateTicks", double.class, double.class, double.class, double.class);
        generateTicks.setAccessible(true);
        // 0..100 over 400 px needs a step of at least 5 for 20 px.
        double[] ticks = (double[]) generateTicks.invoke(null, 0.0, 100.0, 400.0, 20.0);
        // 100 / 400 * 20 = 5, so the step is 5 and the ticks are 0, 5, ..., 100, which is 21
        // values, with ticks[19] = 95.
        assertEquals(21, ticks.length);
        assertEquals(95.0, ticks[19], 1e-12);
        // -0.3..0.7 over 100 px: step 0.2, from -0.2 to 0.6.
        ticks = (double[]) generateTicks.invoke(null, -0.3, 0.7, 100.0, 20.0);
        assertEquals(5, ticks.length);
        FontRenderContext frc = new FontRenderContext(null, false, false);
        String[] names = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++)
            names[i] = new PreparedTick(ticks[i], new Font("Dialog", Font.PLAIN, 10), frc).getName().replace(',', '.');
        assertArrayEquals(new String[] {"-0.2", "0", "0.2", "0.4", "0.6"}, names);
        // All values equal (a flat curve): ticks around that value, not a failed painting.
        ticks = (double[]) generateTicks.invoke(null, 5.0, 5.0, 400.0, 20.0);
        assertArrayEquals(new double[] {5.0}, ticks, 1e-12);
    }
}
