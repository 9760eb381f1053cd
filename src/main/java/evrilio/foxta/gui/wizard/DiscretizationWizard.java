package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.discretized.DiscretizationInfo;

/**
 * Modal wizard of the variant's discretization: the longest segment the lines and outlines of its
 * geometries are cut into, kept above 0.
 */
public class DiscretizationWizard extends Wizard {

	/** The shortest segment length accepted (m). */
	public static final double MINIMAL_SEGMENT_LENGTH = 0.001;

	public DiscretizationWizard(EntityContainer variant) {
		super(Resource.getLabel("discretisation__"), true);
		// The variant holds one discretization for all of its geometries.
		DiscretizationInfo info = variant.getDiscretizationInfoFor(null);
		GUIFactory.PJSpinner segmentLengthSpinner = GUIFactory.createSpinnerNum(Math.max(info.segmentLengthProperty().get(), MINIMAL_SEGMENT_LENGTH),
				MINIMAL_SEGMENT_LENGTH, 1E100, 0.1, 80, GUIFactory.DECIMAL_FORMATTER_000);
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(Resource.getLabel("longueur_segment_m_tooltip")));
		panel.add(segmentLengthSpinner);

		JButton okButton = GUIFactory.createButton("ok");
		okButton.addActionListener(e -> {
			info.segmentLengthProperty().set((double) segmentLengthSpinner.getValue());
			info.setAsModified(info);
			dispose();
		});
		JButton cancelButton = GUIFactory.createButton("annuler");
		cancelButton.addActionListener(e -> dispose());
		add(panel, BorderLayout.CENTER);
		add(GUIFactory.createPanel(okButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
