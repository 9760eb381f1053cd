/*
 * Three spinners edit the variant's n, m and e values. Each change writes straight into the
 * variant and recomputes cd and ceqs for the result labels. The validate button copies ceqs into
 * the caller's spinner and closes, but does nothing while any input is zero. Cancel only closes,
 * so spinner edits already written into the variant are kept. The constructor ends by showing the
 * dialog, so building the object opens it.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.gui.datapanel.VerticalStackPanel;

/**
 * Wizard (modal dialog) allowing to compute the group pile efficiency factor Ce<sub>qs</sub>.<br><br>
 * 
 * @see Wizard
 *
 */
public class CeQsWizard extends Wizard {
	
	private final JButton sendButton;
	
	private final JSpinner fileCountSpinner;
	private final JSpinner pilePerFileCountSpinner;
	private final JSpinner entraxeSpinner;
	
	private final JLabel cdLabel;
	private final JLabel ceqsLabel;
	
	/**
	 * Shared with the caller: the change listeners update it as soon as a spinner changes, not
	 * only on validation.
	 */
	private final FondprofVariant variant;
	/**
	 * Last computed results; they stay 0 until a non-zero set of inputs has been computed.
	 */
	private double cd;
	private double ceqs;

	public CeQsWizard(JSpinner spinnerCeQs, FondprofVariant variant) {
		
		super(Resource.getLabel("assistant_ce_qs"), true);
		
		this.variant = variant;
		
		JPanel dataPanel = new VerticalStackPanel();

		// Each spinner starts from the value stored in the variant and allows 0 to 1000 in steps
		// of 1, so a zero input is possible and shows as "-".
		fileCountSpinner = GUIFactory.createSpinnerNum(variant.getCeQs_n(), 0.0, 1000.0, 1.0, 100, GUIFactory.INTEGER_FORMATTER);
		dataPanel.add(GUIFactory.createPanel(
				GUIFactory.createLabel(
						"nombre_file",
						"nombre_file",
						null,
						new Dimension(150, 30)), 
				fileCountSpinner));
		
		pilePerFileCountSpinner = GUIFactory.createSpinnerNum(variant.getCeQs_m(), 0.0, 1000.0, 1.0, 100, GUIFactory.INTEGER_FORMATTER);
		dataPanel.add(GUIFactory.createPanel(
				GUIFactory.createLabel(
						"nombre_pieux_par_file",
						"nombre_pieux_par_file",
						null,
						new Dimension(150, 30)), 
				pilePerFileCountSpinner));
		
		entraxeSpinner = GUIFactory.createSpinnerNum(variant.getCeQs_e(), 0.0, 1000.0, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_000);
		dataPanel.add(GUIFactory.createPanel(
				GUIFactory.createLabel(
						"entraxe_pieux_m",
						"entraxe_pieux_m",
						null,
						new Dimension(150, 30)), 
				entraxeSpinner));
		
		cdLabel = new JLabel();
		ceqsLabel = new JLabel();
		dataPanel.add(Box.createVerticalStrut(20));
		dataPanel.add(GUIFactory.createPanel(
				Box.createHorizontalStrut(100),
				cdLabel,
				Box.createHorizontalStrut(20),
				ceqsLabel));
		dataPanel.add(Box.createVerticalStrut(20));
		// Runs before the listeners are attached, so the labels show results for the variant's
		// stored values as soon as the dialog opens.
		updateResults();
		
		fileCountSpinner.addChangeListener((ChangeEvent e) -> {
			variant.setCeQs_n((Double) fileCountSpinner.getValue());
			updateResults();
		});
		
		pilePerFileCountSpinner.addChangeListener((ChangeEvent e) -> {
			variant.setCeQs_m((Double) pilePerFileCountSpinner.getValue());
			updateResults();
		});

		entraxeSpinner.addChangeListener((ChangeEvent e) -> {
			variant.setCeQs_e((Double) entraxeSpinner.getValue());
			updateResults();
		});
		
		sendButton = new JButton(Resource.getLabel("valider"));
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
		JButton closeButton = new JButton(Resource.getLabel("annuler"));

		sendButton.addActionListener((ActionEvent e) -> {
			// Same zero test as updateResults; without it, a stale or zero ceqs left from earlier
			// inputs would be sent to the caller's spinner.
			if(variant.getCeQs_n() == 0 || variant.getCeQs_m() == 0 || variant.getCeQs_e() == 0) {
				return;
			}
			spinnerCeQs.setValue(ceqs);
			dispose();
		});
		closeButton.addActionListener((ActionEvent e) -> {
			dispose();
		});

		dataPanel.add(GUIFactory.createPanel(
				Box.createRigidArea(new Dimension(110, 24)), 
				Box.createRigidArea(new Dimension(110, 24)), 
                sendButton, closeButton));
		
		setContentPane(dataPanel);
		setPreferredSize(new Dimension(400, 230));
		pack();
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		
		setVisible(true);
	}
	
	/**
	 * B is the pile diameter, or for a non-circular pile perimeter/π, the diameter of a circle
	 * with the same perimeter. Example: e = 1.2, B = 0.6 gives cd = 1 − 0.25 × (1 + 2) = 0.25;
	 * then m = 3, n = 2 gives ceqs = 1 − 0.25 × (2 − 1/3 − 1/2) ≈ 0.70833, shown and stored as
	 * 0.708.
	 */
	private void updateResults() {
		
		if(variant.getCeQs_n() == 0 || variant.getCeQs_m() == 0 || variant.getCeQs_e() == 0) {
			
			cdLabel.setText("<html>C<sub>d</sub> = -</html>");
			ceqsLabel.setText("<html>Ce<sub>qs</sub> = -</html>");
			
		} else {
		
			double B;
			if(variant.getPile().isCircular()) {
				B = variant.getPileDiameter();
			} else {
				B = variant.getPilePerimeter() / Math.PI;
			}
			
			cd = 1.0 - 0.25 * (1.0 + variant.getCeQs_e() / B);
			ceqs = (1.0 - cd * (2.0 - 1.0/variant.getCeQs_m() - 1.0/variant.getCeQs_n()));
			
			// When e/B exceeds 3, cd turns negative and pushes ceqs above 1 (e/B = 5 gives cd =
			// −0.5); the cap holds it at 1.0.
			if(ceqs > 1.0) {
				ceqs = 1.0;
			}
			
			// ceqs is rounded in the field itself, so the value sent on validation matches the one
			// shown, while cd keeps full precision and is rounded only for its label.
			ceqs = Math.round(ceqs * 1000.0) / 1000.0D;
			
			cdLabel.setText("<html>C<sub>d</sub> = " + (Math.round(cd * 1000.0) / 1000.0D) + "</html>");
			ceqsLabel.setText("<html>Ce<sub>qs</sub> = " + ceqs + "</html>");

		}
		
	}

}
