/*
 * Runs ProjectCopier as its own Java process in the temporary folder. It checks that the copier
 * makes nine copies of a project file and of its companion, numbered 1 to 9 and each with the same
 * content, and no tenth.
 */
package evrilio.foxta.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectCopierTest {

	@TempDir
	Path folder;

	@Test
	void makesNineNumberedCopiesOfTheProjectAndItsCompanion() throws Exception {
		// The command names a Windows path; on this machine it is one file name in the working folder.
		final String base = "C:\\validation\\foxta\\Tasseldo5\\Validation tasseldo 5";
		Files.write(this.folder.resolve(base + ".f4p"), "project".getBytes());
		Files.write(this.folder.resolve(base + ".f4r"), new byte[] { 1, 2, 3 });
		// The child process reuses this JVM's java executable and class path, and its working
		// folder makes the copier's relative names land in the temporary folder.
		final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), ProjectCopier.class.getName()).directory(this.folder.toFile()).inheritIO().start();
		assertEquals(0, process.waitFor());
		for (int i = 1; i <= 9; i++) {
			assertEquals("project", Files.readString(this.folder.resolve(base + "-" + i + ".f4p")));
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(this.folder.resolve(base + "-" + i + ".f4r")));
		}
		assertFalse(Files.exists(this.folder.resolve(base + "-10.f4p")));
	}
}
