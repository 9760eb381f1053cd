/*
 * Edits a ring geometry through four labelled spinners: centre X, centre Y, radius and thickness.
 * The spinners start at zero. initializePanel fills them from any Ring, and getOutput builds a new
 * StandardRing from their current values. The centre coordinates are effectively unbounded, while
 * radius and thickness cannot go below zero.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.common.GUIFactory.createSpinnerNum;
import static evrilio.common.Resource.getLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory.PJSpinner;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Ring;
import evrilio.foxta.business.entity.geometry.StandardRing;

public class RingPropertyPanel extends AbstractContentPanel<Geometry>
{
	private final PJSpinner	centerXSpinner;
	private final PJSpinner	centerYSpinner;
	private final PJSpinner	radiusSpinner;
	private final PJSpinner	thicknessSpinner;

	public RingPropertyPanel()
	{
		super(new BorderLayout());

		/*
		 * X centre: point coordonnee x du centre de l'anneau (m)
		 * Y centre: point coordonnee y du centre de l'anneau (m)
		 * Rayon nominal: rayon moyen de l'anneau (m)
		 * Epaisseur: epaisseur de l'anneau (m)
		 */
		// main panel
		JPanel mainPanel = new JPanel(new GridLayout(7, 1, 0, 20));
		// The grid has seven rows but holds only four fields, which leaves three empty rows below
		// them.
		this.add(mainPanel);
		
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("x_centre_m_tooltip")));
		double initialValue = 0.0;
		centerXSpinner = createSpinnerNum(initialValue, -1e100, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(centerXSpinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("y_centre_m_tooltip")));
		initialValue = 0.0;
		centerYSpinner = createSpinnerNum(initialValue, -1e100,  1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(centerYSpinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("rayon_nominal_m_tooltip")));
		initialValue = 0.0;
		// Radius and thickness share a 0.0 lower bound and a 0.5 step, e.g. two clicks up from 0
		// give 1.0.
		radiusSpinner = createSpinnerNum(initialValue, 0.0, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(radiusSpinner);
		
		panel = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panel);
		panel.add(new JLabel(getLabel("epaisseur_m_tooltip")));
		initialValue = 0.0;
		thicknessSpinner = createSpinnerNum(initialValue, 0.0, 1e100, 0.5, 80, DECIMAL_FORMATTER_000);
		panel.add(thicknessSpinner);

	}

	@Override
	public Geometry getOutput()
	{
		// A new StandardRing is built on each call, and the four setters copy the spinner values
		// in the same order as the rows.
		Ring ring = new StandardRing();
		ring.centerXProperty().set((double) centerXSpinner.getValue());
		ring.centerYProperty().set((double) centerYSpinner.getValue());
		ring.radiusProperty().set((double) radiusSpinner.getValue());
		ring.thicknessProperty().set((double) thicknessSpinner.getValue());
		
		return ring;
	}

	@Override
	public void initializePanel(Geometry currentGeometry)
	{
		// Geometries that are not a Ring, and null, skip the copy and leave the current spinner
		// values in place.
		if (currentGeometry instanceof Ring) {
			centerXSpinner.setValue(((Ring) currentGeometry).centerXProperty().get());
			centerYSpinner.setValue(((Ring) currentGeometry).centerYProperty().get());
			radiusSpinner.setValue(((Ring) currentGeometry).radiusProperty().get());
			thicknessSpinner.setValue(((Ring) currentGeometry).thicknessProperty().get());
		}
	}
}
