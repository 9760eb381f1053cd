/*
 * Edits a material role's Young's modulus, Poisson coefficient, thickness and base elevation, and
 * can fill the first three from a composite-section wizard. initializePanel loads an existing
 * Material into the four spinners, getOutput copies them into a new StandardMaterial, and the
 * button opens the wizard and writes its result back into the spinners. The wizard's data bank is
 * kept in a static field, so it is shared by every instance of this panel and reset to null
 * whenever one is constructed.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.datapanel.VerticalStackPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.wizard.Tasplaq3DCompositeSectionWizard;

public class MaterialPropertyPanel extends AbstractContentPanel<Role>
{
	private final GUIFactory.PJSpinner youngModulusSpinner, poissonCoefficientSpinner, thicknessSpinner, baseCotationSpinner;
	private final JButton jbAssistantCalcul;
	/**
	 * Holds the last accepted wizard state so that reopening the wizard starts from it; because
	 * the field is static, the latest result accepted on any instance wins.
	 */
	private static WizardDataBank wizardDataBank;
	
	public MaterialPropertyPanel()
	{
		super(new BorderLayout());	
		// Each new panel discards the bank stored by earlier panels, so the wizard opens without
		// restored data until a result is accepted again.
		wizardDataBank = null;
		JPanel panelSpinner;
		final JPanel mainPanel = new VerticalStackPanel();
		add(mainPanel);
		
		panelSpinner = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(panelSpinner);
		panelSpinner.add(new JLabel(Resource.getLabel("module_young_kpa_tooltip")));
		youngModulusSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1E100, 100d , 80, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		panelSpinner.add(youngModulusSpinner);
		
		panelSpinner = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(panelSpinner);
		panelSpinner.add(new JLabel(Resource.getLabel("coefficient_poisson_sans_unite_tooltip")));
		// The Poisson coefficient is held between 0 and 0.5 and steps by 0.1.
		poissonCoefficientSpinner = GUIFactory.createSpinnerNum(0d, 0d, 0.5d, 0.1d, 80, GUIFactory.DECIMAL_FORMATTER_00);
		panelSpinner.add(poissonCoefficientSpinner);

		panelSpinner = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(panelSpinner);
		panelSpinner.add(new JLabel(Resource.getLabel("epaisseur_m_tooltip")));
		thicknessSpinner = GUIFactory.createSpinnerNum(0d, 0d, 1E100, 0.1d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panelSpinner.add(thicknessSpinner);
		
		panelSpinner = new JPanel(new GridLayout(1, 2, 10, 0));
		mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(panelSpinner);
		panelSpinner.add(new JLabel(Resource.getLabel("cote_base_m_tooltip")));
		baseCotationSpinner = GUIFactory.createSpinnerNum(0d, -1E100, 1E100, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_000);
		panelSpinner.add(baseCotationSpinner);
		
		panelSpinner = new JPanel(new BorderLayout());
		mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(panelSpinner);
		jbAssistantCalcul = GUIFactory.createButton(null, Images.ASSISTANT_SECTION_MIXTE.getIcon(0.25F), 
				"tip_btn_assistant_calcul_section_mixte", GUIConstants.DIM_30_30);
		// The wizard's result is read as soon as setVisible returns, and a null result leaves the
		// spinners and the saved bank as they were. The base elevation is never changed by the
		// wizard.
		jbAssistantCalcul.addActionListener(e -> 
		{
			final Tasplaq3DCompositeSectionWizard wizard = new Tasplaq3DCompositeSectionWizard();
			if( wizardDataBank != null) wizard.restoreFromDataBank(wizardDataBank);
			wizard.setVisible(true);
			final Tasplaq3DCompositeSectionWizard.WizardResult wizardResult = wizard.getWizardResult();
			if(wizardResult != null)
			{
				// Only an accepted result replaces the bank, so the next wizard opened from any
				// panel restores this state.
				wizardDataBank = wizard.getDataBank();
				youngModulusSpinner.setValue(wizardResult.getModule());
				thicknessSpinner.setValue(wizardResult.getThickness());
				poissonCoefficientSpinner.setValue(wizardResult.getPoissonRatio());
			}
		});
		panelSpinner.add(jbAssistantCalcul, BorderLayout.WEST);
	}

	@Override
	public Role getOutput()
	{
		final Material material = new StandardMaterial();
		material.youngModulusProperty().set((double) youngModulusSpinner.getValue());
		material.poissonCoefficientProperty().set((double) poissonCoefficientSpinner.getValue());
		material.thicknessProperty().set((double) thicknessSpinner.getValue());
		material.baseCotationProperty().set((double) baseCotationSpinner.getValue());
		return material;
	}

	@Override
	public void initializePanel(Role currentRole)
	{
		if(currentRole instanceof Material)
		{		
			youngModulusSpinner.setValue(((Material) currentRole).youngModulusProperty().get());
			poissonCoefficientSpinner.setValue(((Material) currentRole).poissonCoefficientProperty().get());
			thicknessSpinner.setValue(((Material) currentRole).thicknessProperty().get());
			baseCotationSpinner.setValue(((Material) currentRole).baseCotationProperty().get());
		}
	}
}
