/*
 * Creates nine numbered copies of one fixed project file and its companion .f4r file. For example,
 * name.f4p becomes name-1.f4p through name-9.f4p, each with a matching name-N.f4r. Any error stops
 * the copying and is printed.
 */
package evrilio.foxta.gui;

import java.io.File;

import evrilio.common.Tools;

public class ProjectCopier {

	public static void main(final String[] args) throws InterruptedException {
		try {
			final File baseFile1 = new File("C:\\validation\\foxta\\Tasseldo5\\Validation tasseldo 5.f4p");
			final File baseFile2 = new File(baseFile1.getAbsolutePath().substring(0, baseFile1.getAbsolutePath().length() - ".f4p".length()) + ".f4r");
			for (int i = 0; i < 9; ++i) {
				File destFile1 = new File(
						baseFile1.getAbsolutePath().substring(0, baseFile1.getAbsolutePath().length() - ".f4p".length()) + "-" + (i + 1) + ".f4p");
				Tools.copyFile(baseFile1, destFile1);
				File destFile2 = new File(destFile1.getAbsolutePath().substring(0, destFile1.getAbsolutePath().length() - ".f4p".length()) + ".f4r");
				Tools.copyFile(baseFile2, destFile2);
			}
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}
}
