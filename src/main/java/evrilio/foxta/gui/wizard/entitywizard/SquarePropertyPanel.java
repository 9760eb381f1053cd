/*
 * Swing panel for the entity wizard that edits a square through four labelled number spinners: X,
 * Y, side and orientation. initializePanel copies an existing Square's four properties into the
 * spinners, and getOutput reads them back into a new StandardSquare. Each row is a label/spinner
 * pair stacked inside a single grid column.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Square;
import evrilio.foxta.business.entity.geometry.StandardSquare;

/***
 * Panel used in the entity wizard which collects geometry data based on square geometry type.
 * 
 */
public class SquarePropertyPanel extends AbstractContentPanel<Geometry> {

    private final GUIFactory.PJSpinner xSpinner;
    private final GUIFactory.PJSpinner ySpinner;
    private final GUIFactory.PJSpinner sideSpinner;
    private final GUIFactory.PJSpinner orientationSpinner;

    public SquarePropertyPanel() {
        super(new BorderLayout());

        // The grid has seven equal-height rows with 20 px vertical gaps, but only four rows are
        // filled. The four rows therefore take the upper part of the panel and the rest stays
        // empty.
        JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
        add(mainPanel);

        JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("x_m_tooltip")));
        // Coordinates range from -1e100 to 1e100, so they are effectively unbounded. They step by
        // 0.5 and show three decimals.
        panel.add(xSpinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("y_m_tooltip")));
        panel.add(ySpinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("cote2_m_tooltip")));
        // The side has a lower bound of 0.0, so the spinner cannot hold a negative length.
        panel.add(sideSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("orientation_deg_tooltip")));
        // Orientation is limited to one full turn either way (-360 to 360), steps by 1 and shows
        // one decimal.
        panel.add(orientationSpinner = GUIFactory.createSpinnerNum(0.0, -360.0, 360.0, 1.0, 80, GUIFactory.DECIMAL_FORMATTER_0));

    }

    @Override
    public Geometry getOutput() {
        // Each call builds a new square from the current spinner values. The casts assume the
        // spinner models hold Double values.
        Square square = new StandardSquare();
        square.xProperty().set((Double) xSpinner.getValue());
        square.yProperty().set((Double) ySpinner.getValue());
        square.sideProperty().set((Double) sideSpinner.getValue());
        square.orientationProperty().set((Double) orientationSpinner.getValue());
        return square;
    }

    @Override
    public void initializePanel(Geometry currentGeometry) {
        // A null or non-square geometry fails this test, so the spinners keep their previous
        // values.
        if (currentGeometry instanceof Square) {
            xSpinner.setValue(((Square) currentGeometry).xProperty().get());
            ySpinner.setValue(((Square) currentGeometry).yProperty().get());
            sideSpinner.setValue(((Square) currentGeometry).sideProperty().get());
            orientationSpinner.setValue(((Square) currentGeometry).orientationProperty().get());
        }
    }

}
