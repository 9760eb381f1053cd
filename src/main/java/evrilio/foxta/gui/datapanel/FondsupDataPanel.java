/*
 * Lets the user pick the Fondsup normative context and then a regulatory framework and a
 * dimensioning data origin. The choices in those two lists depend on the context. Each box writes
 * its choice into the variant and notifies the input panel. A change of context first reloads both
 * lists through updateDataPanel, so the lists only offer what the new context allows.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.fondsup.DimensioningDataOrigin;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.NormativeContext;
import evrilio.foxta.business.module.fondsup.RegulatoryFramework;

/**
 * Fondsup's input tab: the normative context of the variant, and its regulatory framework and dimensioning
 * data origin among those the context offers.
 */
public class FondsupDataPanel extends AbstractDataPanel<FondsupVariant> {

	/**
	 * Holds every normative context; unlike the two boxes below, its list never changes.
	 */
	private final JComboBox<NormativeContext> normativeContextComboBox = new JComboBox<>(NormativeContext.values());

	/**
	 * Its values are replaced with the context's frameworks on each updateDataPanel.
	 */
	final GUIFactory.PJComboBox<RegulatoryFramework> regulatoryFrameworkComboBox = GUIFactory.createComboBox(RegulatoryFramework.values());

	final GUIFactory.PJComboBox<DimensioningDataOrigin> dimensioningDataOriginComboBox = GUIFactory.createComboBox(DimensioningDataOrigin.values());

	public FondsupDataPanel(FondsupVariant variant) {
		super(Resource.getLabel("contexte_normatif"), variant);
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.add(new JLabel(Resource.getLabel("contexte_normatif")));
		this.add(this.normativeContextComboBox);
		this.add(new JLabel(Resource.getLabel("cadre_reglementaire")));
		this.add(this.regulatoryFrameworkComboBox);
		this.add(new JLabel(Resource.getLabel("origine_donnees_dimensionnement")));
		this.add(this.dimensioningDataOriginComboBox);
		// Filled from the variant before the listeners are added, so this first fill writes
		// nothing back.
		this.updateDataPanel();
		this.normativeContextComboBox.addActionListener(event -> {
			this.variant.setNormativeContext((NormativeContext) this.normativeContextComboBox.getSelectedItem());
			// Reloads the framework and origin lists for the new context before the change is
			// notified.
			this.updateDataPanel();
			this.notifyInputPanel();
		});
		this.regulatoryFrameworkComboBox.addActionListener(event -> {
			this.variant.setRegulatoryFramework(this.regulatoryFrameworkComboBox.getSelectedItem2());
			this.notifyInputPanel();
		});
		this.dimensioningDataOriginComboBox.addActionListener(event -> {
			this.variant.setDimensioningDataOrigin(this.dimensioningDataOriginComboBox.getSelectedItem2());
			this.notifyInputPanel();
		});
	}

	/** The framework and origin boxes offer the lists of the variant's context. */
	public void updateDataPanel() {
		NormativeContext context = this.variant.getNormativeContext();
		this.normativeContextComboBox.setSelectedItem(context);
		// The box's options are replaced, then the variant's current framework is selected among
		// them.
		this.regulatoryFrameworkComboBox.setNewValues(context.getRegulatoryFrameworks().stream().toArray(RegulatoryFramework[]::new));
		this.regulatoryFrameworkComboBox.setSelectedItem2(this.variant.getRegulatoryFramework());
		this.dimensioningDataOriginComboBox.setNewValues(context.getDimensioningDataOrigins().stream().toArray(DimensioningDataOrigin[]::new));
		this.dimensioningDataOriginComboBox.setSelectedItem2(this.variant.getDimensioningDataOrigin());
	}
}
