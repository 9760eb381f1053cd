/*
 * Swing panel for the entity wizard that edits a triangle through six spinners, one X/Y pair for
 * each of its three vertices. initializePanel copies a Triangle's six coordinates into the
 * spinners, and getOutput builds a new StandardTriangle from them. The rows are stacked in one
 * grid column in vertex order x1, y1, x2, y2, x3, y3.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.StandardTriangle;
import evrilio.foxta.business.entity.geometry.Triangle;

/***
 * 
 * Panel used in the entity wizard which collects geometry data based on triangle geometry type
 *
 */
public class TrianglePropertyPanel extends AbstractContentPanel<Geometry> {

    /**
     * Fields come in X/Y pairs for vertices 1, 2 and 3. Each spinner feeds exactly one coordinate
     * property in getOutput and initializePanel.
     */
    private final GUIFactory.PJSpinner x1Spinner;
    private final GUIFactory.PJSpinner y1Spinner;
    private final GUIFactory.PJSpinner x2Spinner;
    private final GUIFactory.PJSpinner y2Spinner;
    private final GUIFactory.PJSpinner x3Spinner;
    private final GUIFactory.PJSpinner y3Spinner;

    public TrianglePropertyPanel() {
        super(new BorderLayout());

        // The grid has seven equal-height rows and six of them are filled. The bottom row stays
        // empty and adds one row's height of space below the last spinner.
        JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
        add(mainPanel);

        JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("x1_m_tooltip")));
        // Every coordinate uses the same settings: range ±1e100 (practically unbounded), step 0.5
        // and three decimals. No vertex is constrained relative to another, so degenerate
        // triangles can be entered.
        panel.add(x1Spinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("y1_m_tooltip")));
        panel.add(y1Spinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("x2_m_tooltip")));
        panel.add(x2Spinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("y2_m_tooltip")));
        panel.add(y2Spinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("x3_m_tooltip")));
        panel.add(x3Spinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

        panel = new JPanel(new GridLayout(1, 2, 10, 0));
        mainPanel.add(panel);
        panel.add(new JLabel(Resource.getLabel("y3_m_tooltip")));
        panel.add(y3Spinner = GUIFactory.createSpinnerNum(0.0, -1e100, 1e100, 0.5, 80, GUIFactory.DECIMAL_FORMATTER_000));

    }

    @Override
    public Geometry getOutput() {
        // A new triangle is created on every call, with the vertices copied in spinner order. The
        // casts expect Double spinner values.
        Triangle triangle = new StandardTriangle();
        triangle.x1Property().set((Double) x1Spinner.getValue());
        triangle.y1Property().set((Double) y1Spinner.getValue());
        triangle.x2Property().set((Double) x2Spinner.getValue());
        triangle.y2Property().set((Double) y2Spinner.getValue());
        triangle.x3Property().set((Double) x3Spinner.getValue());
        triangle.y3Property().set((Double) y3Spinner.getValue());
        return triangle;
    }

    @Override
    public void initializePanel(Geometry currentGeometry) {
        // A null or non-triangle geometry leaves all six spinners unchanged.
        if (currentGeometry instanceof Triangle) {
            x1Spinner.setValue(((Triangle) currentGeometry).x1Property().get());
            y1Spinner.setValue(((Triangle) currentGeometry).y1Property().get());
            x2Spinner.setValue(((Triangle) currentGeometry).x2Property().get());
            y2Spinner.setValue(((Triangle) currentGeometry).y2Property().get());
            x3Spinner.setValue(((Triangle) currentGeometry).x3Property().get());
            y3Spinner.setValue(((Triangle) currentGeometry).y3Property().get());
        }
    }

}
