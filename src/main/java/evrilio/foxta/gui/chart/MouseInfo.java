package evrilio.foxta.gui.chart;

/**
 * The mouse position over a chart: in values and in pixels, with the chart it is on and the
 * others of the panel.
 */
public class MouseInfo {

    private final double x;
    private final double y;
    private final ChartInfo chartInfo;
    private final int mouseX;
    private final int mouseY;

    public MouseInfo(double x, double y, ChartInfo chartInfo, ChartInfo[] otherChartInfos, int mouseX, int mouseY) {
        this.x = x;
        this.y = y;
        this.chartInfo = chartInfo;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }
}
