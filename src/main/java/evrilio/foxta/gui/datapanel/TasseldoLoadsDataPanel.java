/*
 * Lists the Tasseldo variant's distributed loads and gives the top view maps of the soil layers.
 * The table model reads the loads straight from the variant. After the load assistant adds loads
 * or the clear button removes them, updateDataPanel refreshes the table and notifies the input
 * panel. For the single view type offered, getFoxtaObjectVisibilities builds one stratigraphy
 * presenter per soil layer. It keeps these between calls, together with the layers and
 * interpolation method they were built for, and rebuilds them only when one of these changes.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.geom.AffineTransform;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.foxtaobject.StandardStratigraphyTopLevelPresenter;
import evrilio.foxta.business.foxtaobject.StratigraphyTopLevelPresenter;
import evrilio.foxta.business.module.tasseldo.InterpolationMethod;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.TasseldoInputSynthesisPanel;
import evrilio.foxta.gui.wizard.LoadImportType;
import evrilio.foxta.gui.wizard.LoadWizardResult;
import evrilio.foxta.gui.wizard.TasseldoLoadWizard;

/**
 * Tasseldo loads: the distributed loads of the variant, the load assistant that adds some, and
 * their removal; the synthesis of the inputs; in the top view, the map of each soil layer's base
 * between the surveys.
 */
public class TasseldoLoadsDataPanel extends AbstractDataPanel<TasseldoVariant> {

	/**
	 * Column order of the table; getValueAt builds its values in this same order.
	 */
	private static final String[] COLUMN_KEYS = { "x_m", "y_m", "z_m", "longueur_m", "largeur_m", "orientation_deg", "charge_kpa" };

	/** The 750 x 750 drawing of a map fills the 0..1 default bounds of the view (15 units per metre). */
	private static final LocalTransformSpecification MAP_TRANSFORM = new LocalTransformSpecification(new AffineTransform(0.02, 0, 0, 0.02, 0, -15));

	/**
	 * Read-only, since AbstractTableModel's isCellEditable returns false; loads change only
	 * through the assistant and the clear button.
	 */
	private final AbstractTableModel loadModel;

	/**
	 * Presenter i was built for element i of presentedSoilLayers; the two lists are cleared and
	 * filled together.
	 */
	private final List2<StratigraphyTopLevelPresenter> presenters = new SmartList<>();

	private final List2<SoilLayer> presentedSoilLayers = new SmartList<>();

	/**
	 * Null until the first rebuild in getFoxtaObjectVisibilities.
	 */
	private InterpolationMethod presentedInterpolationMethod;

	public TasseldoLoadsDataPanel(TasseldoVariant variant) {
		super(Resource.getLabel("charges"), variant);
		this.setLayout(new BorderLayout());
		this.loadModel = new AbstractTableModel() {
			public int getRowCount() {
				return TasseldoLoadsDataPanel.this.variant.getSoilDistributedLoads().size();
			}

			public int getColumnCount() {
				return COLUMN_KEYS.length;
			}

			public String getColumnName(int column) {
				return Resource.getLabel(COLUMN_KEYS[column]);
			}

			public Object getValueAt(int row, int column) {
				// One row per load, in the order of the variant's list.
				SoilDistributedLoad load = TasseldoLoadsDataPanel.this.variant.getSoilDistributedLoads().get(row);
				Object[] values = { load.getCoordinates().getX(), load.getCoordinates().getY(), load.getCoordinates().getZ(), load.getXLength(), load.getYWidth(),
						load.getOrientation(), load.getLoad() };
				return values[column];
			}
		};
		this.add(new JScrollPane(new JTable(this.loadModel)), BorderLayout.CENTER);

		JButton wizardButton = new JButton(Resource.getLabel("assistant_charges"));
		JButton clearButton = new JButton(Resource.getLabel("supprimer_charges"));
		JButton synthesisButton = new JButton(Resource.getLabel("synthese_donnees"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(wizardButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(synthesisButton);
		this.add(buttonPanel, BorderLayout.SOUTH);

		wizardButton.addActionListener(event -> openLoadWizard());
		clearButton.addActionListener(event -> {
			// Removes every load, then refreshes the table and notifies the input panel.
			variant.clearLoads();
			updateDataPanel();
		});
		synthesisButton.addActionListener(event -> openSynthesis());
	}

	/** Shows the synthesis of the variant's inputs; its back button closes it. */
	private void openSynthesis() {
		JDialog dialog = new JDialog(MainFrame.getMainFrame(), Resource.getLabel("synthese_donnees"), true);
		JButton backwardButton = new JButton(Resource.getLabel("retour_donnees"));
		backwardButton.addActionListener(event -> dialog.dispose());
		dialog.setContentPane(new TasseldoInputSynthesisPanel(backwardButton, this.variant));
		dialog.setSize(800, 700);
		dialog.setLocationRelativeTo(MainFrame.getMainFrame());
		dialog.setVisible(true);
	}

	/** Opens the assistant; once it is closed, its loads are added unless it was cancelled. */
	private void openLoadWizard() {
		TasseldoLoadWizard wizard = new TasseldoLoadWizard();
		// windowClosed is delivered when the assistant's window is disposed, so the result is read
		// only once the assistant is done.
		wizard.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				applyWizardResult(wizard.getWizardResult());
			}
		});
		wizard.setVisible(true);
	}

	void applyWizardResult(LoadWizardResult result) {
		// Only a SAVE result adds loads; any other import type leaves the variant unchanged.
		if (result.getImportType() == LoadImportType.SAVE) {
			// Rectangular and triangular loads are both added in one call.
			this.variant.addLoads(result.getRectangularLoads(), result.getTriangularLoads());
			updateDataPanel();
		}
	}

	public void updateDataPanel() {
		this.loadModel.fireTableDataChanged();
		// The table's rows are read again from the variant first, then the input panel is told of
		// the change.
		notifyInputPanel();
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		// Only the global top real view is offered; the transform below is returned whatever view
		// type is asked for.
		return new SmartList<ViewType>().add2(ViewType.GLOBAL_TOP_REAL_VIEW);
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return MAP_TRANSFORM;
	}

	/**
	 * The map of each soil layer's base, the first one shown. The maps are kept while the layers and
	 * the interpolation method stay the same, and their data are read again from the surveys.
	 */
	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		Sequence<SoilLayer> soilLayers = this.variant.getTerrain().getSoilLayers2();
		InterpolationMethod interpolationMethod = this.variant.interpolationMethodProperty().get();
		// The layers are compared as whole sequences, and the interpolation method by identity,
		// which is enough for enum constants.
		if (!this.presentedSoilLayers.equals(soilLayers) || interpolationMethod != this.presentedInterpolationMethod) {
			this.presenters.clear();
			this.presentedSoilLayers.clear();
			for (SoilLayer soilLayer : soilLayers) {
				// The surveys and the record container are passed as method references, so the
				// presenter fetches the variant's current ones whenever it needs them.
				this.presenters.add(new StandardStratigraphyTopLevelPresenter(soilLayer, false, interpolationMethod, this.variant::getSurveys, this.variant::getRecordContainer));
				this.presentedSoilLayers.add(soilLayer);
			}
			this.presentedInterpolationMethod = interpolationMethod;
		} else {
			// Since the layer sequences are equal, the counts match, so each presenter is pointed
			// at the layer now at its index.
			for (int i = 0; i < this.presenters.size(); i++)
				this.presenters.get(i).setSoilLayer(soilLayers.get(i));
		}
		List2<FoxtaObjectVisibility> visibilities = new SmartList<>();
		for (int i = 0; i < this.presenters.size(); i++)
			visibilities.add(new DefaultFoxtaObjectVisibility(this.presenters.get(i), i == 0));
		return visibilities;
	}
}
