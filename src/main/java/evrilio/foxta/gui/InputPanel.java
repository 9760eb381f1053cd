/*
 * Shows a module's variants for input: a header with the module name, the variant position and its
 * buttons, and below it a tabbed panel of data panels built for the current variant. setModule,
 * the navigation buttons and the add, duplicate and delete buttons all end in updateVariant, which
 * resets the header and replaces the variant panel with newly built data panels. createDataPanels
 * picks the panels by the variant's class. getCurrentDataPanel goes through VariantPanel, which
 * also marks the tabs of panels not correctly filled.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import evrilio.common.Resource;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.datapanel.AbstractDataPanel;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.FondprofDataPanel;
import evrilio.foxta.gui.datapanel.FondsupDataPanel;
import evrilio.foxta.gui.datapanel.GroupieDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilAndPileDataPanel;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;
import evrilio.foxta.gui.datapanel.SemiprofDataPanel;
import evrilio.foxta.gui.datapanel.SoilLayersDataPanel;
import evrilio.foxta.gui.datapanel.TaspieDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqEntityDataPanel;
import evrilio.foxta.gui.datapanel.TasplaqPlateDataPanel;
import evrilio.foxta.gui.datapanel.TasseldoLoadsDataPanel;

/**
 * The input view of a module: the variant header with its navigation, and the data panels of the
 * current variant.
 */
public class InputPanel extends JPanel {

	private final JLabel moduleLabel = new JLabel();
	private final JLabel variantLabel = new JLabel();
	private final JButton previousButton = new JButton("<");
	private final JButton nextButton = new JButton(">");
	private final JButton newVariantButton = new JButton(Resource.getLabel("ajouter"));
	private final JButton cloneVariantButton = new JButton(Resource.getLabel("dupliquer"));
	private final JButton deleteVariantButton = new JButton(Resource.getLabel("supprimer"));
	/**
	 * Null until a module is set; updateVariant then disables every variant button.
	 */
	private Module<?> module;
	/**
	 * Replaced on each updateVariant; null when there is no current variant.
	 */
	private VariantPanel variantPanel;

	public InputPanel() {
		super(new BorderLayout());
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		header.add(this.moduleLabel);
		header.add(this.previousButton);
		header.add(this.variantLabel);
		header.add(this.nextButton);
		header.add(this.newVariantButton);
		header.add(this.cloneVariantButton);
		header.add(this.deleteVariantButton);
		header.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("variante")));
		this.add(header, BorderLayout.NORTH);
		this.previousButton.setToolTipText(Resource.getLabel("variante_precedente"));
		this.nextButton.setToolTipText(Resource.getLabel("variante_suivante"));
		this.previousButton.addActionListener(event -> this.goToPreviousVariantAction());
		this.nextButton.addActionListener(event -> this.goToNextVariantAction());
		this.newVariantButton.setToolTipText(Resource.getLabel("nouvelle_variante"));
		this.cloneVariantButton.setToolTipText(Resource.getLabel("dupliquer_variante"));
		this.deleteVariantButton.setToolTipText(Resource.getLabel("supprimer_variante"));
		// updateVariant enables these buttons only when a current variant exists, which also
		// requires a module, so the lambdas reach this.module only through an enabled button.
		this.newVariantButton.addActionListener(event -> this.changeVariants(() -> this.module.addVariant(null)));
		this.cloneVariantButton.addActionListener(event -> this.changeVariants(() -> this.module.cloneCurrentVariant()));
		this.deleteVariantButton.addActionListener(event -> this.changeVariants(() -> this.module.deleteCurrentVariant()));
		// Sets the labels and disables the buttons before any module is given.
		this.setModule(null);
	}

	/** The data panels of a variant, by its module, one tab each; none for a variant of another module. */
	private static List<DataPanel> createDataPanels(Variant<?> variant) {
		// The first matching class wins; each list's order is the tab order.
		if (variant instanceof FondprofVariant)
			return List.of(new FondprofDataPanel((FondprofVariant) variant));
		if (variant instanceof FondsupVariant)
			return List.of(new FondsupDataPanel((FondsupVariant) variant));
		if (variant instanceof GroupieVariant)
			return List.of(new GroupieDataPanel((GroupieVariant) variant));
		if (variant instanceof PiecoefVariant)
			return List.of(new PiecoefSoilAndPileDataPanel((PiecoefVariant) variant), new PiecoefSoilDeformingDataPanel((PiecoefVariant) variant));
		if (variant instanceof SemiprofVariant)
			return List.of(new SemiprofDataPanel((SemiprofVariant) variant));
		// The soil layers tab comes first here, last for Tasplaq and third for Tasseldo, following
		// each list's order.
		if (variant instanceof TaspieVariant)
			return List.of(new SoilLayersDataPanel<>((TaspieVariant) variant, ((TaspieVariant) variant).getTerrain()), new TaspieDataPanel((TaspieVariant) variant));
		if (variant instanceof TasplaqVariant) {
			TasplaqVariant v = (TasplaqVariant) variant;
			return List.of(new TasplaqEntityDataPanel(v), new TasplaqPlateDataPanel(v), new SoilLayersDataPanel<>(v, v.getTerrain()));
		}
		if (variant instanceof TasseldoVariant) {
			TasseldoVariant v = (TasseldoVariant) variant;
			// Kept in a variable because the surveys panel is given it.
			TasseldoLoadsDataPanel loadsDataPanel = new TasseldoLoadsDataPanel(v);
			return List.of(loadsDataPanel, new evrilio.foxta.gui.datapanel.TasseldoParametersDataPanel(v), new SoilLayersDataPanel<>(v, v.getTerrain()),
					new evrilio.foxta.gui.datapanel.TasseldoSurveysDataPanel(v, loadsDataPanel), new evrilio.foxta.gui.datapanel.TasseldoCalculationPointsDataPanel(v));
		}
		// An empty list makes VariantPanel show the no-data label instead of tabs.
		return Collections.emptyList();
	}

	/** Shows the module on its current variant; null shows nothing. */
	public void setModule(Module<?> module) {
		this.module = module;
		this.updateVariant();
	}

	public Module<?> getModule() {
		return this.module;
	}

	public void goToPreviousVariantAction() {
		// On the first variant nothing happens; navigation does not wrap around.
		if (this.module != null && this.module.getCurrentVariantIndex() > 0) {
			this.module.setCurrentVariant(this.module.getCurrentVariantIndex() - 1);
			this.updateVariant();
		}
	}

	public void goToNextVariantAction() {
		// On the last variant nothing happens, matching the disabled next button.
		if (this.module != null && this.module.getCurrentVariantIndex() < this.module.getVariantCount() - 1) {
			this.module.setCurrentVariant(this.module.getCurrentVariantIndex() + 1);
			this.updateVariant();
		}
	}

	/** Adds, duplicates or deletes a variant of the module, then shows the current one. */
	private void changeVariants(Runnable change) {
		// The change runs first, so updateVariant shows whichever variant the module now marks as
		// current.
		change.run();
		this.updateVariant();
	}

	public VariantPanel getCurrentVariantPanel() {
		return this.variantPanel;
	}

	/** The data panel shown, or null; called each time a data panel notifies the input panel. */
	public DataPanel getCurrentDataPanel() {
		// Reading it also refreshes the tab titles and tooltips through getSelectedDataPanel.
		return this.variantPanel == null ? null : this.variantPanel.getSelectedDataPanel();
	}

	private void updateVariant() {
		// The old panel and its data panels are dropped; returning to a variant builds new ones.
		if (this.variantPanel != null)
			this.remove(this.variantPanel);
		Variant<?> variant = this.module == null ? null : this.module.getCurrentVariant();
		this.moduleLabel.setText(this.module == null ? Resource.getLabel("aucun_module") : this.module.getName());
		// Index 0 of 3 variants shows "1 / 3 : " followed by the identifier.
		this.variantLabel.setText(variant == null ? "" : (this.module.getCurrentVariantIndex() + 1) + " / " + this.module.getVariantCount() + " : " + variant.getIdentifier());
		this.previousButton.setEnabled(variant != null && this.module.getCurrentVariantIndex() > 0);
		this.nextButton.setEnabled(variant != null && this.module.getCurrentVariantIndex() < this.module.getVariantCount() - 1);
		this.newVariantButton.setEnabled(variant != null);
		this.cloneVariantButton.setEnabled(variant != null);
		// Delete stays disabled with a single variant, so through this button a module keeps at
		// least one.
		this.deleteVariantButton.setEnabled(variant != null && this.module.getVariantCount() > 1);
		this.variantPanel = variant == null ? null : new VariantPanel(createDataPanels(variant));
		if (this.variantPanel != null)
			this.add(this.variantPanel, BorderLayout.CENTER);
		// A component was swapped, so the layout must be recomputed.
		this.revalidate();
		this.repaint();
	}

	/**
	 * The data panels of one variant, one tab each.
	 */
	public static class VariantPanel extends JPanel {

		/**
		 * Same order as the tabs, so tab index i is the panel at index i.
		 */
		private final List<DataPanel> dataPanels;
		private final JTabbedPane tabbedPane = new JTabbedPane();

		VariantPanel(List<DataPanel> dataPanels) {
			super(new BorderLayout());
			this.dataPanels = dataPanels;
			for (DataPanel dataPanel : dataPanels)
				this.tabbedPane.addTab(dataPanel.getTitle(), (JComponent) dataPanel);
			// Without data panels a centred label replaces the tabs.
			this.add(dataPanels.isEmpty() ? new JLabel(Resource.getLabel("aucune_donnee_module"), JLabel.CENTER) : this.tabbedPane, BorderLayout.CENTER);
		}

		public int getDataPanelCount() {
			return this.dataPanels.size();
		}

		public DataPanel getDataPanelAt(int index) {
			return this.dataPanels.get(index);
		}

		/** The data panel shown, or null; first marks in red, with its error, each tab not correctly filled. */
		DataPanel getSelectedDataPanel() {
			for (int i = 0; i < this.dataPanels.size(); i++) {
				// Each data panel is cast to AbstractDataPanel for its fill check and error text.
				AbstractDataPanel dataPanel = (AbstractDataPanel) this.dataPanels.get(i);
				// An HTML title shows the tab's name in red while the panel is not correctly
				// filled.
				this.tabbedPane.setTitleAt(i, dataPanel.isCorrectlyFilled() ? dataPanel.getTitle() : "<html><font color=red>" + dataPanel.getTitle() + "</font></html>");
				// A null tooltip removes the error text once the panel is correctly filled.
				this.tabbedPane.setToolTipTextAt(i, dataPanel.isCorrectlyFilled() ? null : dataPanel.getErrorTooltip());
			}
			int index = this.tabbedPane.getSelectedIndex();
			// The index is -1 when there are no tabs, which gives null.
			return index < 0 ? null : this.dataPanels.get(index);
		}
	}
}
