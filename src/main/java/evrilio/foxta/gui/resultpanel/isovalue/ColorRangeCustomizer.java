/*
 * Shows a modal dialog with two spinners for the lower and upper bounds of a quantity's colour
 * range. The spinners start from the panel's current range, or else from its default one. The
 * dialog is modal and made visible at the end of the constructor, so the caller reads isValidated
 * and the bounds once the constructor returns. Validation succeeds only when the lower bound is
 * strictly below the upper one; any other way of closing leaves validated false.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Modal dialog editing the colour range of the quantity shown. The constructor returns once it is
 * closed; a range whose lower bound is not below the upper one is refused.
 */
public class ColorRangeCustomizer extends LoggedDialog {
	private final GUIFactory.PJSpinner lowerBoundSpinner;
	private final GUIFactory.PJSpinner upperBoundSpinner;
	private boolean validated;

	public ColorRangeCustomizer(final MainFrame mainFrame, final TasplaqIsovaluePanel isovaluePanel, final PhysicalQuantity physicalQuantity) {
		super(mainFrame, Resource.getLabel("modifier_couleurs"), true);
		// When the panel has no current range yet, the default range for the quantity must be
		// non-null, as the next lines read its bounds.
		final ColorRange colorRange = isovaluePanel.getCurrentColorRange() != null ? isovaluePanel.getCurrentColorRange()
				: isovaluePanel.getDefaultColorRange(physicalQuantity);
		// The spinner step is a twentieth of the range width, with a floor of 1e-12 so an empty
		// range still steps. For [0, 50], each click moves 2.5.
		final double step = Math.max(Math.abs(colorRange.getMax() - colorRange.getMin()) / 20, 1e-12);
		// The spinners accept any finite double; the order of the two bounds is checked only when
		// OK is pressed.
		lowerBoundSpinner = GUIFactory.createSpinnerNum(colorRange.getMin(), -Double.MAX_VALUE, Double.MAX_VALUE, step, 120,
				GUIFactory.SCIENTIFIC_FORMATTER_000E00);
		upperBoundSpinner = GUIFactory.createSpinnerNum(colorRange.getMax(), -Double.MAX_VALUE, Double.MAX_VALUE, step, 120,
				GUIFactory.SCIENTIFIC_FORMATTER_000E00);
		final JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createTitledBorder(physicalQuantity + " (" + physicalQuantity.getUnit().getRawUnit() + ")"));
		fields.add(new JLabel(Resource.getLabel("min")));
		fields.add(lowerBoundSpinner);
		fields.add(new JLabel(Resource.getLabel("max")));
		fields.add(upperBoundSpinner);
		final JButton okButton = GUIFactory.createButton("valider");
		okButton.addActionListener(e -> {
			// Equal bounds are refused too, since they leave a range of zero width for the
			// colours.
			if (getLowerBound() >= getUpperBound())
				JOptionPane.showMessageDialog(this, Resource.getLabel("borne_min_inferieure_max"), Resource.getLabel("erreur"),
						JOptionPane.ERROR_MESSAGE);
			else {
				validated = true;
				// Disposing ends the modal wait and lets the constructor return.
				dispose();
			}
		});
		final JButton cancelButton = GUIFactory.createButton("annuler");
		cancelButton.addActionListener(e -> dispose());
		final JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in the dialog goes to the OK button and its check.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(mainFrame);
		// The constructor blocks here until the dialog is disposed, because it is modal.
		setVisible(true);
	}

	public boolean isValidated() {
		return validated;
	}

	public double getLowerBound() {
		return ((Number) lowerBoundSpinner.getValue()).doubleValue();
	}

	public double getUpperBound() {
		return ((Number) upperBoundSpinner.getValue()).doubleValue();
	}
}
