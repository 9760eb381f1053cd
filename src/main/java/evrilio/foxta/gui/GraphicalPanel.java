/*
 * Draws the objects of a data panel in a chosen view type and lists them with check boxes that
 * decide which of them are painted. setDataPanel refills the view type combo box only when the
 * panel changes, then updateObjects rebuilds the check box list from the panel's object
 * visibilities, keeping the choices made for the same object instances. paintView, called by the
 * inner drawing component, fits the bounds given by the panel's coordinate system into the area,
 * draws the axes, then the visible objects in list order, then the temporary objects. The updating
 * flag keeps the combo box's own events from rebuilding the list while its items are being
 * replaced.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.TemporaryObject;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObject;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.business.paintinfo.PaintInfoBuilder;
import evrilio.foxta.gui.datapanel.DataPanel;

/**
 * The graphical view: the objects of the data panel in front, in one of its view types, with the temporary objects
 * on top. Real coordinates (m) are drawn at 15 units per metre with y upward, fitted into the view.
 */
public class GraphicalPanel extends JPanel {

	/**
	 * Metres times this factor times the fitted zoom factor give pixels; paintView and paintAxes
	 * use it together as one scale.
	 */
	private static final double UNITS_PER_METRE = 15;

	/**
	 * Pixels kept free on each side when the view is fitted; the axes sit at half of it, 22 pixels
	 * after integer division.
	 */
	private static final int MARGIN = 45;

	private final JComboBox<ViewType> viewTypeComboBox = new JComboBox<>();

	private final Box visibilityBox = Box.createVerticalBox();

	private final JPanel viewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	/**
	 * Shown and hidden together with viewPanel, depending on whether the data panel offers any
	 * view type.
	 */
	private final JScrollPane visibilityScrollPane;

	/**
	 * Painted above every object in the order added, whatever the check boxes say; setDataPanel
	 * leaves them in place, so the caller clears them.
	 */
	private final List2<TemporaryObject> temporaryObjects = new SmartList<>();

	/** The objects of the view in their order, each with the state of its check box. */
	private final Map<FoxtaObject, JCheckBox> visibilities = new IdentityHashMap<>();

	/**
	 * Keeps the order the data panel gives, since the identity map has none; painting and
	 * getFoxtaObjectVisibilities follow this list, which updateObjects fills in step with
	 * visibilities.
	 */
	private final List2<FoxtaObject> foxtaObjects = new SmartList<>();

	private DataPanel dataPanel;

	private Module<?> module;

	/**
	 * True while setDataPanel replaces the combo box items, whose removal, addition and selection
	 * each fire an action event; without it each event would rebuild the list.
	 */
	private boolean updating;

	public GraphicalPanel() {
		super(new BorderLayout());
		this.viewPanel.add(new JLabel(Resource.getLabel("vue")));
		this.viewPanel.add(this.viewTypeComboBox);
		this.viewTypeComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The label is looked up by the view type's name in lower case; null, as in an
				// empty combo box, shows empty text.
				return super.getListCellRendererComponent(list, value == null ? "" : Resource.getLabel(value.toString().toLowerCase()), index, isSelected, cellHasFocus);
			}
		});
		this.viewTypeComboBox.addActionListener(event -> {
			if (!this.updating)
				this.updateObjects();
		});
		this.add(this.viewPanel, BorderLayout.NORTH);
		// Paints through paintView on a copy of the graphics, which paintView disposes.
		JComponent drawing = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				GraphicalPanel.this.paintView((Graphics2D) g.create(), this.getWidth(), this.getHeight());
			}
		};
		drawing.setOpaque(true);
		this.add(drawing, BorderLayout.CENTER);
		JPanel visibilityPanel = new JPanel(new BorderLayout());
		visibilityPanel.add(this.visibilityBox, BorderLayout.NORTH);
		this.visibilityScrollPane = new JScrollPane(visibilityPanel);
		this.visibilityScrollPane.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("afficher")));
		this.add(this.visibilityScrollPane, BorderLayout.SOUTH);
		// Hidden until a data panel with at least one view type is set.
		this.viewPanel.setVisible(false);
		this.visibilityScrollPane.setVisible(false);
	}

	/**
	 * Shows the objects of a data panel (null for none) of a module. Another panel starts on its default view; the
	 * same panel keeps its view and the visibility chosen for the objects it still has.
	 */
	public void setDataPanel(DataPanel dataPanel, Module<?> module) {
		// Stored even when the panel is unchanged, so the next paint info carries the latest
		// module.
		this.module = module;
		if (dataPanel != this.dataPanel) {
			this.dataPanel = dataPanel;
			this.updating = true;
			this.viewTypeComboBox.removeAllItems();
			if (dataPanel != null) {
				for (ViewType viewType : dataPanel.getViewTypes())
					this.viewTypeComboBox.addItem(viewType);
				this.viewTypeComboBox.setSelectedItem(dataPanel.getDefaultViewType());
			}
			this.updating = false;
			// A new panel starts from each object's default visibility; for the same panel this
			// branch is skipped, so updateObjects finds the earlier choices.
			this.visibilities.clear();
			// A panel without views shows an empty area.
			this.viewPanel.setVisible(this.viewTypeComboBox.getItemCount() > 0);
			this.visibilityScrollPane.setVisible(this.viewTypeComboBox.getItemCount() > 0);
		}
		this.updateObjects();
	}

	private void updateObjects() {
		ViewType viewType = this.getViewType();
		Sequence<FoxtaObjectVisibility> objectVisibilities = this.dataPanel == null || viewType == null ? new SmartList<>()
				: this.dataPanel.getFoxtaObjectVisibilities(viewType);
		// A copy is taken before clearing so old selections can be looked up; the lookup is by
		// identity, so an equal but distinct object gets its default instead.
		Map<FoxtaObject, JCheckBox> previous = new IdentityHashMap<>(this.visibilities);
		this.visibilities.clear();
		this.foxtaObjects.clear();
		this.visibilityBox.removeAll();
		// Zoom 1 is used for the names and thumbnails; the visibility provider reads the map live,
		// so objects not yet added count as visible.
		PaintInfo paintInfo = this.createPaintInfo(1, viewType);
		for (FoxtaObjectVisibility objectVisibility : objectVisibilities) {
			FoxtaObject foxtaObject = objectVisibility.getFoxtaObject();
			JCheckBox checkBox = new JCheckBox(foxtaObject.getNameProvider(paintInfo).getText(),
					previous.containsKey(foxtaObject) ? previous.get(foxtaObject).isSelected() : objectVisibility.isVisible());
			Image thumbnail = foxtaObject.getThumbnailProvider().getThumbnail(paintInfo);
			JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
			line.add(checkBox);
			if (thumbnail != null)
				line.add(new JLabel(new ImageIcon(thumbnail)));
			// Only a repaint is needed: paintView reads the selection through the visibility
			// provider.
			checkBox.addActionListener(event -> this.repaint());
			this.visibilityBox.add(line);
			this.visibilities.put(foxtaObject, checkBox);
			this.foxtaObjects.add(foxtaObject);
		}
		// Lines were removed and added, so the layout must be recomputed.
		this.visibilityBox.revalidate();
		this.repaint();
	}

	public ViewType getViewType() {
		return (ViewType) this.viewTypeComboBox.getSelectedItem();
	}

	/** The objects of the view with the visibility chosen for each. */
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities() {
		List2<FoxtaObjectVisibility> result = new SmartList<>();
		for (FoxtaObject foxtaObject : this.foxtaObjects)
			result.add(new DefaultFoxtaObjectVisibility(foxtaObject, this.visibilities.get(foxtaObject).isSelected()));
		return result;
	}

	public void clearTemporaryObjects() {
		// Nothing repaints here; the caller has to request it.
		this.temporaryObjects.clear();
	}

	public void addTemporaryObject(TemporaryObject temporaryObject) {
		this.temporaryObjects.add(temporaryObject);
	}

	private PaintInfo createPaintInfo(double zoomFactor, ViewType viewType) {
		// Objects without a check box count as visible.
		VisibilityProvider visibilityProvider = foxtaObject -> !this.visibilities.containsKey(foxtaObject) || this.visibilities.get(foxtaObject).isSelected();
		return PaintInfoBuilder.builder(zoomFactor).setViewType(viewType).setCurrentModule(this.module).setVisibilityProvider(visibilityProvider)
				.setLocalTransformSpecification(this.dataPanel == null || viewType == null ? LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION
						: this.dataPanel.getLocalTransformSpecification(viewType))
				.build();
	}

	/** Paints the view into a width by height area: axes, visible objects, then the temporary objects. */
	void paintView(Graphics2D g2d, int width, int height) {
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, width, height);
		ViewType viewType = this.getViewType();
		// No panel or no view gives an empty white area; the copy is still disposed.
		if (this.dataPanel == null || viewType == null) {
			g2d.dispose();
			return;
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Built only for its visibility provider, which is passed to the data panel for the
		// coordinate system.
		PaintInfo fitInfo = this.createPaintInfo(1, viewType);
		CoordinateSystemInfo coordinateSystemInfo = this.dataPanel.getCoordinateSystemInfo(viewType, fitInfo.getVisibilityProvider());
		// Without bounds the view fits 0 to 1 m in both directions.
		GraphicalBounds bounds = coordinateSystemInfo == null || coordinateSystemInfo.getGraphicalBounds() == null ? new DefaultGraphicalBounds(0, 1, 0, 1)
				: coordinateSystemInfo.getGraphicalBounds();
		// The floor avoids dividing by zero when the bounds are flat in one direction.
		double xRange = Math.max(bounds.getXMax() - bounds.getXMin(), 1e-9) * UNITS_PER_METRE;
		double yRange = Math.max(bounds.getYMax() - bounds.getYMin(), 1e-9) * UNITS_PER_METRE;
		// The smaller ratio wins so both extents fit: x 0 to 10 m and y 0 to 20 m in 600 by 400
		// pixels give 510 / 150 = 3.4 and 310 / 300 ≈ 1.033, so 1.033; the floor keeps it positive
		// when the area is smaller than the margins.
		double zoomFactor = Math.max(Math.min((width - 2 * MARGIN) / xRange, (height - 2 * MARGIN) / yRange), 1e-6);
		// The centre of the bounds goes to the centre of the area.
		double translateX = width / 2.0 - zoomFactor * (bounds.getXMin() + bounds.getXMax()) / 2 * UNITS_PER_METRE;
		// Plus, because y points upward: a value maps to translateY minus value times scale, so
		// the centre 10 m above lands at 355 − 155 = 200, the middle of 400 pixels.
		double translateY = height / 2.0 + zoomFactor * (bounds.getYMin() + bounds.getYMax()) / 2 * UNITS_PER_METRE;
		if (coordinateSystemInfo != null)
			paintAxes(g2d, coordinateSystemInfo, bounds, zoomFactor * UNITS_PER_METRE, translateX, translateY, width, height);
		// Built at the fitted zoom; its transform is applied after the translation, so it works
		// from the point where real 0, 0 lands.
		PaintInfo paintInfo = this.createPaintInfo(zoomFactor, viewType);
		Graphics2D view = (Graphics2D) g2d.create();
		view.translate(translateX, translateY);
		view.transform(paintInfo.getTransform());
		// Later objects in the list are painted over earlier ones.
		for (FoxtaObject foxtaObject : this.foxtaObjects) {
			if (paintInfo.getVisibilityProvider().isFoxtaObjectVisible(foxtaObject))
				foxtaObject.paint(view, null, paintInfo);
		}
		for (TemporaryObject temporaryObject : this.temporaryObjects)
			temporaryObject.paint(view, paintInfo);
		view.dispose();
		g2d.dispose();
	}

	/** The vertical axis on the left and, when the system has one, the horizontal axis at the bottom, with graduations. */
	private static void paintAxes(Graphics2D g2d, CoordinateSystemInfo info, GraphicalBounds bounds, double scale, double translateX, double translateY, int width,
			int height) {
		g2d.setColor(Color.GRAY);
		// Both axes are drawn MARGIN / 2 pixels from the left and bottom edges, not at the real
		// zero.
		int axisX = MARGIN / 2, axisY = height - MARGIN / 2;
		g2d.draw(new Line2D.Double(axisX, MARGIN / 2.0, axisX, height - MARGIN / 2.0));
		g2d.drawString(info.getVerticalLabel() == null ? "" : info.getVerticalLabel(), axisX + 4, MARGIN / 2);
		double step = graduationStep(bounds.getYMax() - bounds.getYMin(), scale);
		// Starts at the first multiple of the step at or above the minimum; the step / 1e6
		// tolerance keeps the last graduation when repeated addition drifts just past the maximum.
		for (double value = Math.ceil(bounds.getYMin() / step) * step; value <= bounds.getYMax() + step / 1e6; value += step) {
			double y = translateY - value * scale;
			g2d.draw(new Line2D.Double(axisX - 3, y, axisX + 3, y));
			g2d.drawString(format(value), axisX + 5, (float) y + 4);
		}
		// The horizontal axis is drawn only for systems with both directions.
		if (info.getCoordinateSystemType() == CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL) {
			g2d.draw(new Line2D.Double(MARGIN / 2.0, axisY, width - MARGIN / 2.0, axisY));
			g2d.drawString(info.getHorizontalLabel() == null ? "" : info.getHorizontalLabel(), width - MARGIN / 2 - 10, axisY - 6);
			// Both directions share one scale, so only the range differs.
			step = graduationStep(bounds.getXMax() - bounds.getXMin(), scale);
			for (double value = Math.ceil(bounds.getXMin() / step) * step; value <= bounds.getXMax() + step / 1e6; value += step) {
				double x = translateX + value * scale;
				g2d.draw(new Line2D.Double(x, axisY - 3, x, axisY + 3));
				g2d.drawString(format(value), (float) x - 8, axisY + 15);
			}
		}
	}

	/** 1, 2 or 5 times a power of ten, giving at most five graduations over the range and at least 50 pixels between two. */
	private static double graduationStep(double range, double scale) {
		// The step is at least a fifth of the range and at least 50 pixels in metres, then rounded
		// up to 1, 2, 5 or 10 times a power of ten: 20 m at 15.5 pixels per metre gives max(4,
		// 3.23) = 4, power 1, ratio 4, so 5 m and graduations 0, 5, 10, 15, 20.
		double least = Math.max(range / 5, 50 / scale);
		// The floor of log10 gives the largest power of ten not above least; the 1e-9 guard keeps
		// the logarithm finite.
		double power = Math.pow(10, Math.floor(Math.log10(Math.max(least, 1e-9))));
		double ratio = least / power;
		return (ratio > 5 ? 10 : ratio > 2 ? 5 : ratio > 1 ? 2 : 1) * power;
	}

	private static String format(double value) {
		// Values within 1e-9 of zero, such as drift from adding steps, print as 0 rather than a
		// tiny or negative number.
		return DataPanel.METER_FORMATTER.format(Math.abs(value) < 1e-9 ? 0 : value);
	}
}
