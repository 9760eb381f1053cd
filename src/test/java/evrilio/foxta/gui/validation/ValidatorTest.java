/*
 * Runs the program's batch modes end to end. It writes two calculated Fondprof projects into a
 * temporary folder, runs the launcher in separate processes to calculate and then validate that
 * folder, and reads the reports it leaves. It then alters one value inside a.f4r and expects
 * exactly one anomaly, and finally runs both modes on a single project file. Reports are deleted
 * between runs because report expects exactly one file per extension.
 */
package evrilio.foxta.gui.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.foxta.business.Project;
import evrilio.foxta.business.ProjectTest;
import evrilio.foxta.business.module.fondprof.Fondprof;

class ValidatorTest {

	/** Runs the program in a batch mode on the folder or project file, as its own process (the batch modes end the JVM). */
	private static int launch(Path path, String mode) throws Exception {
		// The child JVM gets the same class path and settings. It works in the folder, or in the
		// file's parent folder, and its output goes to the test's output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dfoxta.settings=" + System.getProperty("foxta.settings"), "evrilio.foxta.gui.Launcher", mode, path.toString())
				.directory((Files.isDirectory(path) ? path : path.getParent()).toFile()).inheritIO().start();
		// Fails if the child runs longer than 120 seconds.
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		return process.exitValue();
	}

	private static String report(Path dir, String extension) throws Exception {
		File[] reports = dir.resolve("reports").toFile().listFiles((d, name) -> name.endsWith(extension));
		assertEquals(1, reports.length);
		return Files.readString(reports[0].toPath(), java.nio.charset.Charset.defaultCharset());
	}

	@Test
	void calculationThenValidationFindsAChangedResult(@TempDir Path dir) throws Exception {
		// Skipped when the DISPLAY variable is unset.
		Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "no display");
		int variants = 0;
		for (String name : new String[] { "a", "b" }) {
			Project project = ProjectTest.fondprofProject();
			// Counts the variants of both projects so the calculation report's recalculated count
			// can be checked.
			variants += project.getModules().stream().mapToInt(module -> module.getVariantCount()).sum();
			ProjectTest.calculate(Fondprof.getModule().getCurrentVariant());
			project.write(dir.resolve(name + ".f4p").toFile());
		}
		assertEquals(0, launch(dir, "-calculation"));
		assertTrue(report(dir, ".txt").contains(variants + " variante(s) recalculée(s)"));

		// The configuration file is written in the folder before the validation run.
		Files.writeString(dir.resolve("validation.conf"), "0.5\n1\n1\n1\n");
		assertEquals(0, launch(dir, "-validation"));
		assertTrue(report(dir, ".xml").contains("anomalyCount=\"0\""));
		assertTrue(dir.resolve("reports").toFile().listFiles((d, name) -> name.endsWith(".xlsx")).length == 1);
		// No temporary copies remain in the folder after validation.
		assertEquals(0, dir.toFile().list((d, name) -> name.contains(".tmpcopy.")).length);

		Map<String, byte[]> entries = new HashMap<>();
		File f4r = dir.resolve("a.f4r").toFile();
		// Reads every entry into memory, so the archive can then be written again from the start
		// with one entry changed.
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(f4r.toPath()))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				entries.put(entry.getName(), zip.readAllBytes());
			}
		}
		// Only the first match is changed; the plus sign is escaped because replaceFirst takes a
		// regular expression.
		entries.put("Fondprof/0/.sci", new String(entries.get("Fondprof/0/.sci")).replaceFirst("4.000000E\\+01", "4.100000E+01").getBytes());
		// Entries come from a HashMap, so they are written in no particular order.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(f4r.toPath()))) {
			for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(entry.getKey()));
				zip.write(entry.getValue());
			}
		}
		for (File file : dir.resolve("reports").toFile().listFiles()) {
			file.delete();
		}
		assertEquals(0, launch(dir, "-validation"));
		String xml = report(dir, ".xml");
		assertTrue(xml.contains("anomalyCount=\"1\""));
		// The text report names the anomaly with "qsl/1 :".
		assertTrue(report(dir, ".txt").contains("qsl/1 :"));

		// A single project file: its reports go in the folder beside it.
		for (File file : dir.resolve("reports").toFile().listFiles()) {
			file.delete();
		}
		assertEquals(0, launch(dir.resolve("b.f4p"), "-calculation"));
		assertTrue(report(dir, ".txt").contains("Traitement terminé de 1 fichier(s)"));
		// Removes the calculation report so that the validation report is the only file left.
		dir.resolve("reports").toFile().listFiles()[0].delete();
		assertEquals(0, launch(dir.resolve("b.f4p"), "-validation"));
		assertTrue(report(dir, ".xml").contains("projectCount=\"1\""));
	}
}
