/*
 * Exercises Tasplaq in its circular, strip and 3D plate modes, each named with its own kernel
 * executable. plate builds one soil layer, a plate material on a rectangle and a load with density
 * 100. calculate writes the input, runs the kernel and decodes the results, and the tests rerun it
 * after stiffening the soil or doubling the load to check the direction of the change. Before
 * writing the input, calculate needs a display: on the Swing event thread it reuses or creates a
 * main frame and opens a new project if none is open. Two further tests decode imposed-node
 * results from an in-memory .res08 text and round-trip a strip variant through XML.
 */
package evrilio.foxta.business.module.tasplaq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.StandardSoilLayer;
import evrilio.foxta.business.entity.AloneEntity;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.StandardPoint;
import evrilio.foxta.business.entity.geometry.StandardRectangle;
import evrilio.foxta.business.entity.role.Role;
import evrilio.foxta.business.entity.role.StandardExternalLoad;
import evrilio.foxta.business.entity.role.StandardImposedNode;
import evrilio.foxta.business.entity.role.StandardMaterial;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.ElementResult;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES07Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.file.RES10Decoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;

public class TasplaqTest {

	static {
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** Writes the input (the encoders read the open project and the language), runs the kernel stand-in, decodes. */
	public static DecoderSet calculate(TasplaqVariant variant) throws Exception {
		// The test is skipped, not failed, when PATH does not contain stubs/kernels or when no
		// display is available.
		Assumptions.assumeTrue(System.getenv("PATH").contains("stubs/kernels"), "kernel stand-ins not on PATH");
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (DISPLAY)");
		// invokeAndWait blocks until the event thread has finished, so a project is open before
		// the input file is written.
		SwingUtilities.invokeAndWait(() -> {
			// An existing frame is reused only if it has a manager; otherwise a new frame with a
			// new Launcher and Manager is built.
			MainFrame mainFrame = MainFrame.getMainFrame() != null && MainFrame.getMainFrame().getManager() != null ? MainFrame.getMainFrame()
					: new MainFrame(new Launcher(), new Manager());
			// File > New opens an empty project when none is open.
			JMenu fileMenu = mainFrame.getJMenuBar().getMenu(0);
			// The loop condition checks for a project on every pass, so the menu item is clicked
			// at most once, and not at all if a project is already open.
			for (int i = 0; i < fileMenu.getItemCount() && mainFrame.getProject() == null; i++) {
				// JMenu.getItem returns null for entries that are not menu items, such as
				// separators, hence the null check before reading the text.
				if (fileMenu.getItem(i) != null && Resource.getLabel("nouveau").equals(fileMenu.getItem(i).getText())) {
					fileMenu.getItem(i).doClick();
				}
			}
		});
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
		return variant.getResultManager().getDecoders(null, new ProgressMonitor());
	}

	/**
	 * Appends to the end of the entity list. plate adds the material first and the load second,
	 * which puts the load at index 1, where setLoad reads it.
	 */
	static void add(TasplaqVariant variant, Role role, Geometry geometry) {
		AloneEntity entity = new AloneEntity();
		entity.setGeometry(geometry);
		entity.setRole(role);
		variant.entitiesProperty().add(entity);
	}

	/**
	 * The height is always 1 m, and y keeps the default of the new rectangle.
	 */
	static StandardRectangle rectangle(double x, double width) {
		StandardRectangle rectangle = new StandardRectangle();
		rectangle.xProperty().set(x);
		rectangle.widthProperty().set(width);
		rectangle.heightProperty().set(1);
		return rectangle;
	}

	/** A plate of E = 3e7 and 0.5 m on one layer of E = 20000 (Poisson 0), loaded at its level. */
	public static TasplaqVariant plate(Plate.PlateMode plateMode, double x, double width, Geometry loadGeometry) {
		// The plate mode is set before any entity is added, and the kernel file name checked by
		// each test depends on that mode.
		TasplaqVariant variant = Tasplaq.createNewTasplaq().getCurrentVariant();
		variant.getPlate().setPlateMode(plateMode);
		StandardSoilLayer layer = new StandardSoilLayer();
		layer.setYoungModulus(20000);
		variant.getTerrain().addSoilLayerAtCotation(layer, -10);
		StandardMaterial material = new StandardMaterial();
		material.youngModulusProperty().set(3e7);
		material.thicknessProperty().set(0.5);
		add(variant, material, rectangle(x, width));
		StandardExternalLoad load = new StandardExternalLoad();
		load.densityProperty().set(100);
		add(variant, load, loadGeometry);
		return variant;
	}

	/** The load entity's density. */
	private static void setLoad(TasplaqVariant variant, double density) {
		((StandardExternalLoad) ((AloneEntity) variant.entitiesProperty().get(1)).getRole()).densityProperty().set(density);
	}

	@Test
	void aCircularPlateSettlesLessOnAStifferSoil() throws Exception {
		// The load rectangle is the same size as the plate, 4 m wide starting at x = 0.
		TasplaqVariant variant = plate(Plate.PlateMode.CIRCULAR_PLATE, 0, 4, rectangle(0, 4));
		assertEquals("tasdisq_ldk.exe", variant.getEnclosingModule().getKernelFileName(null));
		TasdisqSCIDecoder sci = calculate(variant).getDecoder(TasdisqSCIDecoder.class);
		assertTrue(variant.getResultManager().resultFilesExist());
		// 0.5 m steps over the 4 m radius
		assertEquals(9, sci.getNodesCount());
		((StandardSoilLayer) variant.getTerrain().getSoilLayerAt(0)).setYoungModulus(40000);
		// The same layer object is stiffened, from 20000 to 40000, and calculate writes new input
		// before running again. The first settlement value must then be smaller.
		assertTrue(calculate(variant).getDecoder(TasdisqSCIDecoder.class).getTassement().get(0).getSecond() < sci.getTassement().get(0).getSecond());
	}

	@Test
	void aStripUnderAHeavierPointLoadCarriesMoreMomentAtTheLoad() throws Exception {
		StandardPoint point = new StandardPoint();
		point.xProperty().set(3);
		// The strip runs from x = 1 to x = 5, and the point load at x = 3 lies inside it.
		TasplaqVariant variant = plate(Plate.PlateMode.STRIP, 1, 4, point);
		assertEquals("tasplan_ldk.exe", variant.getEnclosingModule().getKernelFileName(null));
		TasplanSCIDecoder sci = calculate(variant).getDecoder(TasplanSCIDecoder.class);
		// The first component of entry 11, that is 3 times 4 minus 1, is 3, the x of the load.
		assertEquals(3, sci.getMomentsFlechissants().get(3 * 4 - 1).getFirst(), 1e-9);
		setLoad(variant, 200);
		// The density doubles from 100 to 200, and the second component of the same entry must
		// grow.
		assertTrue(calculate(variant).getDecoder(TasplanSCIDecoder.class).getMomentsFlechissants().get(3 * 4 - 1).getSecond() > sci.getMomentsFlechissants().get(3 * 4 - 1).getSecond());
	}

	@Test
	void aPlateIn3DSettlesMoreUnderAHeavierLoad() throws Exception {
		TasplaqVariant variant = plate(Plate.PlateMode.PLATE_3D, 0, 4, rectangle(0, 4));
		assertEquals("tasplaq_ldk.exe", variant.getEnclosingModule().getKernelFileName(null));
		DecoderSet decoders = calculate(variant);
		// 4 m x 1 m in 0.5 m squares
		assertEquals(16, variant.mesh2.getRectangles().size());
		RES02Decoder res02 = decoders.getDecoder(RES02Decoder.class);
		// Node results are (8 + 1) times (2 + 1) = 27, one per mesh corner. The RES05 and RES10
		// counts below match the 16 elements, and the RES07 count matches the 27 nodes.
		assertEquals(27, res02.getNodeResultCount());
		assertEquals(16, decoders.getDecoder(RES05Decoder.class).getElementResultCount());
		assertEquals(16, decoders.getDecoder(RES10Decoder.class).getMxElementResultCount());
		assertEquals(27, decoders.getDecoder(RES07Decoder.class).getNodeResultCount());
		setLoad(variant, 200);
		// Compares W at node result 7 between the density 100 run and the density 200 run.
		assertTrue(calculate(variant).getDecoder(RES02Decoder.class).getNodeResult(7).getW() > res02.getNodeResult(7).getW());
	}

	@Test
	void imposedNodeResultsAreMatchedByTheirNumbers() throws Exception {
		TasplaqVariant variant = Tasplaq.createNewTasplaq().getCurrentVariant();
		// node % 2 and node / 2 place the four nodes at (0, 0), (4, 0), (0, 4) and (4, 4),
		// numbered 1 to 4 in the text below.
		for (int node = 0; node < 4; node++) {
			StandardPoint point = new StandardPoint();
			point.xProperty().set(4 * (node % 2));
			point.yProperty().set(4 * (node / 2));
			add(variant, new StandardImposedNode(), point);
		}
		// nodes 3, 1 and 2 listed out of order, node 4 not listed; a node's value is 10 times its number
		String res08 = "3 0 4 0 30\n1 0 0 0 10\n2 4 0 0 20\n";
		// The decoder reads the in-memory text and this variant; no kernel or display is involved.
		RES08Decoder decoder = new RES08Decoder(new ByteArrayInputStream(res08.getBytes()), variant);
		// The three listed nodes form a single horizontal element.
		assertEquals(1, decoder.getHorizontalElementResultCount());
		ElementResult triangle = decoder.getHorizontalElementResult(0);
		for (int rank = 1; rank <= 3; rank++) {
			// The values lie on the plane 10 + 2.5x + 5y: node 1 at (0, 0) gives 10, node 2 at (4,
			// 0) gives 20 and node 3 at (0, 4) gives 30. So each rank's value matches its own node
			// whatever order the decoder stores them in.
			assertEquals(10 + 2.5 * triangle.getX(rank) + 5 * triangle.getY(rank), triangle.getValue(rank), 1e-9);
		}
	}

	@Test
	void theVariantComesBackThroughXmlWithItsEntities() throws Exception {
		TasplaqVariant variant = plate(Plate.PlateMode.STRIP, 1, 4, rectangle(2, 1));
		Tasplaq module = variant.getEnclosingModule();
		// The module is exported twice: one element is turned into text for comparison, and a
		// separate one is handed to the import.
		String xml = new XMLOutputter().outputString(module.exportToXML("Tasplaq"));
		Tasplaq imported = XMLUtils.importFromXML(Tasplaq.class, module.exportToXML("Tasplaq"), new DefaultReferenceContainer());
		// The copy's export must produce the same text character for character.
		assertEquals(xml, new XMLOutputter().outputString(imported.exportToXML("Tasplaq")));
		TasplaqVariant copy = imported.getCurrentVariant();
		assertEquals(Plate.PlateMode.STRIP, copy.getPlate().getPlateMode());
		assertEquals(3e7, copy.getPlate().getCaracsMeca(0).get(evrilio.foxta.business.ZoneValue.ValueType.MODULE_ZONE));
		// The load rectangle from plate comes back as one distributed load on the plate, while the
		// external-load count of the copy is 0.
		assertEquals(1, copy.getPlate().getNbChargesReparties());
		assertEquals(0, copy.getExternalLoadCount());
		assertTrue(copy.entitiesProperty().get(0).setParentModifiable(copy) != null);
	}
}
