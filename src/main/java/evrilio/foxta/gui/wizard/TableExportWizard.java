package evrilio.foxta.gui.wizard;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.Tools;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.PropertyPresenter;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.gui.resultpanel.isovalue.AbstractIsovaluePanel;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueElement;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueKey;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueResultContainer;
import evrilio.property.DoubleProperty;
import evrilio.property.Property;

/**
 * Exports the content of tables, as shown, or entities, in tab-separated text: to the clipboard or to a file.
 */
public class TableExportWizard extends Wizard {

	private final String text;

	/**
	 * @param title the title, already translated
	 * @param unknown false at every call; its meaning is not known
	 */
	public TableExportWizard(String title, boolean unknown, JComponent[] components) {
		this(title, toText(components));
	}

	/**
	 * Exports the entities as the entity import reads them (see toText).
	 * @param unknown1 null at every call; its meaning is not known
	 * @param unknown2 null at every call; its meaning is not known
	 */
	public TableExportWizard(String title, boolean unknown, Object unknown1, Object unknown2, Sequence<Entity> entities) {
		this(title, toText(entities));
	}

	private TableExportWizard(String title, String text) {
		super(title, true);
		this.text = text;
		JButton copyButton = new JButton(Resource.getLabel("copier"));
		copyButton.addActionListener(event -> {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(this.text), null);
			this.dispose();
		});
		JButton saveButton = new JButton(Resource.getLabel("enregistrer_sous") + "...");
		saveButton.addActionListener(event -> this.save(this.getTitle()));
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(event -> this.dispose());
		JPanel panel = new JPanel();
		panel.add(copyButton);
		panel.add(saveButton);
		panel.add(cancelButton);
		this.getContentPane().add(panel);
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
		this.setVisible(true);
	}

	private void save(String name) {
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File(name + ".txt"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try (PrintWriter writer = new PrintWriter(chooser.getSelectedFile(), StandardCharsets.UTF_8)) {
			writer.print(this.text);
			this.dispose();
		} catch (Exception e) {
			Common.getLogger().error(e, this);
		}
	}

	/**
	 * One block of rows per kind of role and geometry, a blank line between blocks: a row per geometry, with the
	 * role's numbers then the geometry's, in the order of their properties, which is the order of the import's columns.
	 */
	public static String toText(Sequence<Entity> entities) {
		Map<String, StringBuilder> blocks = new LinkedHashMap<>();
		for (Entity entity : entities) {
			for (Geometry geometry : entity.getGeometries()) {
				blocks.computeIfAbsent(entity.getRole().getClass().getName() + "\t" + geometry.getClass().getName(), kind -> new StringBuilder())
						.append(Stream.concat(values(entity.getRole().getProperties(), entity.getRole().getPropertyPresenters(true)),
								values(geometry.getProperties(), geometry.getPropertyPresenters())).collect(Collectors.joining("\t", "", "\n")));
			}
		}
		return String.join("\n", blocks.values());
	}

	private static Stream<String> values(Sequence<Property> properties, Map<Property, PropertyPresenter> presenters) {
		return properties.stream().filter(DoubleProperty.class::isInstance).map(property -> presenters.get(property).getFormattedValue());
	}

	/**
	 * The tables one after the other, a blank line between them: the column names, then each row as rendered; an
	 * isovalue panel gives the cloud of points of the quantity it shows.
	 */
	static String toText(JComponent[] components) {
		StringBuilder builder = new StringBuilder();
		for (JComponent component : components) {
			if (component instanceof AbstractIsovaluePanel) {
				builder.append(builder.length() > 0 ? "\n" : "").append(toText((AbstractIsovaluePanel<?, ?>) component));
			}
			if (!(component instanceof JTable)) {
				continue;
			}
			JTable table = (JTable) component;
			if (builder.length() > 0) {
				builder.append('\n');
			}
			for (int c = 0; c < table.getColumnCount(); c++) {
				builder.append(c > 0 ? "\t" : "").append(Tools.convertToPretty(table.getColumnName(c)));
			}
			builder.append('\n');
			for (int r = 0; r < table.getRowCount(); r++) {
				for (int c = 0; c < table.getColumnCount(); c++) {
					Component renderer = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
					builder.append(c > 0 ? "\t" : "")
							.append(renderer instanceof JLabel ? ((JLabel) renderer).getText() : String.valueOf(table.getValueAt(r, c)));
				}
				builder.append('\n');
			}
		}
		return builder.toString();
	}

	/**
	 * The column names, then x, y and value of each point of the quantity shown, each point once.
	 */
	private static <K extends IsovalueKey> String toText(AbstractIsovaluePanel<?, K> panel) {
		IsovalueResultContainer container = panel.getIsovalueResultContainer(panel.getCurrentKey());
		Set<String> lines = new LinkedHashSet<>();
		for (int i = 0; i < container.getElementCount(); i++) {
			IsovalueElement element = container.getElement(i);
			lines.add(pointText(element.getPoint1X(), element.getPoint1Y(), element.getValue1()));
			lines.add(pointText(element.getPoint2X(), element.getPoint2Y(), element.getValue2()));
			lines.add(pointText(element.getPoint3X(), element.getPoint3Y(), element.getValue3()));
		}
		return Resource.getLabel("x_m") + "\t" + Resource.getLabel("y_m") + "\t" + container.getName() + " (" + container.getUnitString() + ")\n"
				+ String.join("", lines);
	}

	private static String pointText(double x, double y, double value) {
		return GUIFactory.DECIMAL_FORMATTER_000.format(x) + "\t" + GUIFactory.DECIMAL_FORMATTER_000.format(y) + "\t"
				+ GUIFactory.SCIENTIFIC_FORMATTER_000E00.format(value) + "\n";
	}
}
