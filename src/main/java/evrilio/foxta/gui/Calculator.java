/*
 * Runs the batch recalculation mode. It recursively gathers .f4p project files under the launch
 * path, opens each one in the main frame and walks every module and variant. For each variant it
 * reruns the write-input, kernel, compress and decode tasks, then saves and closes the project.
 * Progress goes to stdout and to a timestamped report in a "reports" folder, and the process exits
 * when the run completes. GUI work is pushed through SwingUtilities.invokeAndWait, so the caller
 * must not be on the event dispatch thread. Variant and anomaly totals are shared through
 * AtomicInteger counters.
 */
package evrilio.foxta.gui;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.VetoException;
import evrilio.common.task.EndMode;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.task.CompressResultTask;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.task.WriteInputFileTask;

public class Calculator {
	/**
	 * Directories are accepted so the recursive search can descend into them; names match
	 * case-insensitively, so "A.F4P" counts.
	 */
	private static final FileFilter F4P_FILE_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory() || pathname.getName().toLowerCase(Locale.ROOT).endsWith(".f4p");
		}
	};
	/**
	 * Report names are "report_" followed by twelve digits, at one-second resolution.
	 */
	private static final DateFormat REPORT_FILE_DATE_FORMAT = new SimpleDateFormat("yyMMddHHmmss");

	public static void doCalculation(final MainFrame mainFrame) {
		try {
			// Outside calculation mode nothing happens. Any failure is logged on the EDT, and a
			// failure of that logging is ignored.
			if (Launcher.isCalculationMode())
				doCalculationImpl(mainFrame);
		} catch (final Exception ex) {
			try {
				SwingUtilities.invokeAndWait(() -> Common.getLogger().error(ex, mainFrame));
			} catch (final Exception e) {
				// NOP
			}
		}
	}

	private static void doCalculationImpl(final MainFrame mainFrame) throws Exception {
		final List2<File> projectFiles = new SmartList<File>();
		final File pathToCalculate = new File(Launcher.getPathToCalculate());
		findAllOpenableProjects(pathToCalculate, projectFiles);
		for (final File projectFile : projectFiles)
			Common.getLogger().debug("À traiter : " + projectFile.getAbsolutePath());

		// A file path puts reports beside the file, so dir/x.f4p leads to dir/reports; a directory
		// path puts reports inside the directory.
		final File reportPath = new File((pathToCalculate.isFile() ? pathToCalculate.getAbsoluteFile().getParentFile() : pathToCalculate).getAbsolutePath() + File.separator + "reports");
		reportPath.mkdirs();
		Date now = new Date();
		final File reportTXTFile = new File(reportPath + File.separator + "report_" + REPORT_FILE_DATE_FORMAT.format(now) + ".txt");
		final FileWriter reportTXTFileWriter = new FileWriter(reportTXTFile);
		try {
			writeReportLine(reportTXTFileWriter, "Version de FoXta : v4.1.23");

			try {
				// Each engine executable, resolved against the working directory, is hashed with
				// SHA-256. combineUnordered makes the result independent of list order. A missing
				// or unreadable file is rethrown unchecked and caught below, which writes the
				// fallback line instead.
				final HashFunction sha256 = Hashing.sha256();
				final List2<HashCode> hashCodes = new SmartList<HashCode>();
				Stream.<String>builder().add("fondprof_ldk.exe").add("fondsup_ldk.exe").add("groupie_ldk.exe").add("groupieplus_ldk.exe").add("piecoefplus_ldk.exe").add("semiprof_ldk.exe")
						.add("taspieplusv3_ldk.exe").add("tasplaq_ldk.exe").add("tasdisq_ldk.exe").add("tasplan_ldk.exe").add("tasseldo_ldk.exe").build().map(File::new).map(Files::asByteSource)
						.map(byteSource -> {
							try {
								return byteSource.hash(sha256);
							} catch (final IOException e) {
								throw new IllegalStateException(e);
							}
						}).forEach(hashCodes::add);
				final String hash = Hashing.combineUnordered(hashCodes).toString();
				writeReportLine(reportTXTFileWriter, "Hashage combiné des moteurs de calcul (SHA-256) : " + hash);
			} catch (final Throwable t) {
				writeReportLine(reportTXTFileWriter, "Hashage combiné des moteurs de calcul incalculable ! Voir logs.");
				t.printStackTrace();
			}

			writeReportLine(reportTXTFileWriter, "Chemin à calculer : " + Launcher.getPathToCalculate());
			writeReportLine(reportTXTFileWriter, "Heure de démarrage : " + DateFormat.getDateTimeInstance().format(now));

			final AtomicInteger variantCount = new AtomicInteger();
			final AtomicInteger anomalyCount = new AtomicInteger();
			// Both counters go to every project so their totals span the whole run.
			for (int i = 0; i < projectFiles.size(); ++i)
				performProjectFile(projectFiles.get(i), mainFrame, reportTXTFileWriter, i, projectFiles.size(), variantCount, anomalyCount);

			now = new Date();
			writeReportLine(reportTXTFileWriter, "Heure de fin : " + DateFormat.getDateTimeInstance().format(now));
			writeReportLine(reportTXTFileWriter, variantCount.get() + " variante(s) recalculée(s)");
			writeReportLine(reportTXTFileWriter, anomalyCount.get() + " anomalie(s) constatée(s) durant le calcul");
			writeReportLine(reportTXTFileWriter, "Traitement terminé de " + projectFiles.size() + " fichier(s)");

		} finally {
			// The writer is closed in finally. Common.exit(0) is reached only if the loop
			// completes without throwing.
			reportTXTFileWriter.close();
		}
		Common.exit(0);
	}

	private static void performProjectFile(final File projectFile, final MainFrame mainFrame, final FileWriter reportFileWriter, final int i, final int projectFileCount,
			final AtomicInteger variantCount, final AtomicInteger anomalyCount) throws Exception {
		final String absolutePath = projectFile.getAbsolutePath();
		writeReportLine(reportFileWriter, "Ouverture du fichier " + absolutePath + " (" + (i + 1) + "/" + projectFileCount + ")...");
		// Opening shows the glass pane while it works, so the loop polls every 10 ms until it
		// hides before the project is read. An interrupt stops the wait early.
		mainFrame.ouvrir(projectFile);
		try {
			while (mainFrame.isGlassPaneVisible()) {
				Thread.sleep(10L);
			}
		} catch (final InterruptedException e) {
			// NOP
		}

		if (mainFrame.getProject() == null) // Ouverture échouée
		{
			writeReportLine(reportFileWriter, "Impossible d'ouvrir le fichier " + absolutePath);
			// A project that cannot be opened counts as one anomaly and is skipped without saving.
			anomalyCount.incrementAndGet();
			return;
		}

		for (final Module<?> module : mainFrame.getProject().getModules()) {
			SwingUtilities.invokeAndWait(() -> mainFrame.loadModule(module));
			// The GUI is rewound to the first variant by stepping back once per current index, for
			// example twice from index 2. After that, each goToNextVariantAction for j > 0 keeps
			// the displayed variant equal to j.
			for (int goToPreviousVariantCount = module.getCurrentVariantIndex(), j = 0; j < goToPreviousVariantCount; ++j)
				SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToPreviousVariantAction());
			for (int j = 0; j < module.getVariantCount(); ++j) {
				final Variant<?> variant = module.getVariantAt(j);
				variantCount.incrementAndGet();
				if (j > 0)
					SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToNextVariantAction());
				performVariant(variant, reportFileWriter, anomalyCount);
				// On charge une autre vue après le calcul de chaque variante
				SwingUtilities.invokeAndWait(() -> mainFrame.changePanelDroit(MainFrame.DATA_INPUT));
			}
			// The first variant is left current so the saved project reopens on it.
			module.setCurrentVariant(0);
		}
		mainFrame.sauver(false);
		// Closing happens on the EDT after saving; a veto from fermer() is ignored so the batch
		// moves on to the next file.
		SwingUtilities.invokeAndWait(() -> {
			try {
				mainFrame.fermer();
			} catch (final VetoException e) {
				// NOP
			}
		});
		writeReportLine(reportFileWriter, "");
	}

	private static void performVariant(final Variant<?> variant, final FileWriter reportFileWriter, final AtomicInteger anomalyCount) throws Exception {
		final Module<?> module = variant.getEnclosingModule();
		// Old result files are removed before recalculating.
		variant.getResultManager().removeResultFiles();
		writeReportLine(reportFileWriter, "    Module " + module.getName() + " Variante " + (module.getVariantIndex2(variant) + 1) + " : Calcul...");

		// The four tasks are handed to one TaskDialog in pipeline order, with
		// EndMode.ALWAYS_CLOSE; the call returns once the dialog's constructor returns on the EDT.
		SwingUtilities.invokeAndWait(() -> new TaskDialog(EndMode.ALWAYS_CLOSE, new WriteInputFileTask(variant, true), new KernelTask(variant), new CompressResultTask(variant),
				new DecodeResultTask(variant)));

	}

	private static void findAllOpenableProjects(final File root, final List2<File> list) {
		if (root.isFile() && F4P_FILE_FILTER.accept(root))
			list.add(root);
		else if (root.isDirectory()) {
			// listFiles returns null when the directory cannot be read, and that branch is then
			// skipped.
			final File[] files = root.listFiles(F4P_FILE_FILTER);
			if (files != null)
				for (final File newRoot : files)
					findAllOpenableProjects(newRoot, list);
		}
	}

	private static void writeReportLine(final FileWriter fileWriter, final String message) throws IOException {
		System.out.println(message);
		// Lines end in CRLF and are flushed one by one, so the report keeps everything written
		// before a failure.
		fileWriter.write(message + "\r\n");
		fileWriter.flush();
	}
}
