/*
 * Tests that a Fondprof project's calculated results survive writing and reading the project file.
 * It also tests that reading a file that is not XML throws without replacing the Fondprof module.
 * The helpers build a two-layer project and run the calculation through kernel executables found
 * on PATH.
 */
package evrilio.foxta.business;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.WriteInputFileTask;

public class ProjectTest {

	static {
		// putIfAbsent keeps any settings path already given to the JVM; otherwise the settings go
		// under the temporary directory.
		System.getProperties().putIfAbsent("foxta.settings", System.getProperty("java.io.tmpdir") + "/foxta-test/settings.properties");
	}

	/** A fresh project whose Fondprof variant has two soil layers. */
	public static Project fondprofProject() {
		Project project = new Project();
		FondprofVariant variant = Fondprof.getModule().getCurrentVariant();
		for (int i = 0; i < 2; i++) {
			StandardSoilLayer soilLayer = new StandardSoilLayer();
			// Layer 0 gets 800 and 40 with second argument 0, and layer 1 gets 1600 and 80 with
			// second argument -4.
			soilLayer.setLimitPressure(800 * (i + 1));
			soilLayer.setLimitFriction(40 * (i + 1));
			variant.addSoilLayer(soilLayer, -4 * i);
		}
		return project;
	}

	/** Writes the input, runs the kernel stand-in (on PATH) and packs its results into the variant. */
	public static void calculate(FondprofVariant variant) {
		// When no executable with the kernel's file name is on PATH, the test is skipped rather
		// than failed.
		Assumptions.assumeTrue(Stream.of(System.getenv("PATH").split(File.pathSeparator)).anyMatch(path -> new File(path, Fondprof.KERNEL_FILE_NAME).canExecute()),
				"kernel stand-ins not on PATH");
		new WriteInputFileTask(variant, true).run();
		new KernelTask(variant).run();
	}

	private static FondprofSCIDecoder decode(FondprofVariant variant) throws Exception {
		return variant.getResultManager().getDecoders(null, new ProgressMonitor()).getDecoder(FondprofSCIDecoder.class);
	}

	@Test
	void calculatedResultsSurviveSaveAndReopen(@TempDir Path dir) throws Exception {
		Project project = fondprofProject();
		FondprofVariant variant = Fondprof.getModule().getCurrentVariant();
		calculate(variant);
		assertTrue(variant.getResultManager().resultFilesExist());
		FondprofSCIDecoder decoder = decode(variant);

		File f4p = dir.resolve("projet.f4p").toFile();
		project.write(f4p);
		Project reopened = Project.read(f4p);
		// The variant is fetched again from the module after reading. Its serial and its decoded
		// getQSnonPonderee array must equal the ones from before saving.
		FondprofVariant reopenedVariant = Fondprof.getModule().getCurrentVariant();
		assertSame(reopened.getModules().get(0), Fondprof.getModule());
		assertEquals(variant.getSerial(), reopenedVariant.getSerial());
		assertTrue(reopenedVariant.getResultManager().resultFilesExist());
		assertArrayEquals(decoder.getQSnonPonderee(), decode(reopenedVariant).getQSnonPonderee());
	}

	@Test
	void fileThatIsNotXmlIsRefused(@TempDir Path dir) throws Exception {
		Fondprof module = Fondprof.getModule();
		Path f4p = Files.writeString(dir.resolve("bad.f4p"), "not xml");
		assertThrows(Exception.class, () -> Project.read(f4p.toFile()));
		// The failed read must leave the same module instance in place.
		assertSame(module, Fondprof.getModule());
	}
}
