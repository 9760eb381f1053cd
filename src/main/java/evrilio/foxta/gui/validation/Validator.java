/*
 * Runs an unattended regression check of project files: each project found under the path to
 * validate is opened once to read the results stored in it, then a temporary copy is opened, every
 * variant of every module is recomputed, and the new results are compared with the stored ones.
 * doValidation is the entry point; doValidationImpl reads the configuration, opens the text,
 * spreadsheet and XML reports and loops over the projects; performProjectFile handles one project
 * and performVariant one variant. The module-specific validators report each compared value back
 * through processValueReporting, using calculateError. ValidationContext carries the shared state
 * between them: report writers, counters, and the current project and case XML elements.
 */
package evrilio.foxta.gui.validation;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleFunction;
import java.util.function.DoublePredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import evrilio.common.Common;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.ProgressMonitor;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.VetoException;
import evrilio.common.task.EndMode;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.business.module.fondsup.Fondsup;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.task.WriteInputFileTask;

public class Validator {

    /**
     * Relative path, so it is resolved against the process working directory; doValidationImpl
     * expects four lines in it: a decimal tolerance, then three integers switching the TXT, XLSX
     * and XML reports on when non-zero.
     */
    private static final File VALIDATION_CONFIGURATION_FILE = new File("validation.conf");


    /**
     * Used both to select project files and to let the recursive search in findAllOpenableProjects
     * descend into sub-directories.
     */
    private static final FileFilter F4P_FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Directories are accepted so that listFiles keeps them for recursion; the extension
            // test is case-insensitive with a locale-independent lower-casing, so "STUDY.F4P"
            // matches too.
            return pathname.isDirectory() || pathname.getName().toLowerCase(Locale.ROOT).endsWith(".f4p");
        }
    };


    /**
     * Gives the shared stem of the three report file names; for example, a run started on the 5th
     * of March at 14:07:09 in year 24 gives "240305140709".
     */
    private static final DateFormat REPORT_FILE_DATE_FORMAT = new SimpleDateFormat("yyMMddHHmmss");


    /**
     * Errors never escape: any exception thrown during validation is caught here and handed to the
     * application logger on the event-dispatch thread. Because the work later uses
     * SwingUtilities.invokeAndWait, this must be called from a thread other than the
     * event-dispatch thread.
     */
    public static void doValidation(final MainFrame mainFrame) {
        try {

            // Does nothing unless the launcher was started in validation mode.
            if (Launcher.isValidationMode()) {
                doValidationImpl(mainFrame);
            }

        } catch (final Exception ex) {
            try {
                // invokeAndWait is used because the logger call is given the main frame; a failure
                // while reporting is itself swallowed.
                SwingUtilities.invokeAndWait(() -> Common.getLogger().error(ex, mainFrame));
            } catch (final Exception exex) {
            }
        }
    }


    /**
     * Runs in a fixed order: read the configuration, collect projects, open the reports, write the
     * header data, process each project, then write the totals and flush each report that is
     * enabled. Project-level problems are counted as anomalies and the loop goes on; an exception
     * from a project stops the run after closing the TXT writer and the workbook.
     */
    private static void doValidationImpl(final MainFrame mainFrame) throws Exception {

        // Chargement de la configuration de la validation.
        final double equalityThreshold;
        final boolean reportTXTEnabled;
        final boolean reportXLSXEnabled;
        final boolean reportXMLEnabled;
        // A missing line makes readLine return null, which makes parseDouble or parseInt throw;
        // the exception reaches doValidation's catch and no report is produced.
        try (final BufferedReader br = new BufferedReader(
                new InputStreamReader(
                        new FileInputStream(VALIDATION_CONFIGURATION_FILE),
                        Charset.forName("UTF-8")))) {
            // The tolerance is compared with percentage errors (see calculateError); for example,
            // 1.0 accepts any error up to 1 %.
            equalityThreshold = Double.parseDouble(br.readLine());
            reportTXTEnabled = Integer.parseInt(br.readLine()) != 0;
            reportXLSXEnabled = Integer.parseInt(br.readLine()) != 0;
            reportXMLEnabled = Integer.parseInt(br.readLine()) != 0;
        }
        // The context is built before the writers exist; the writers, sheet worker and project
        // count are attached to it once the reports are set up, before the first project is
        // processed.
        final ValidationContext validationContext = new ValidationContext(equalityThreshold, reportTXTEnabled, reportXLSXEnabled, reportXMLEnabled);


        // Filled recursively in directory-listing order; the index of each file in this list is
        // the "i/n" shown in the report.
        final List2<File> projectFiles = new SmartList<>();
        final File pathToValidate = new File(Launcher.getPathToValidate());
        // If the path is a single .f4p file, the list holds just that file; a non-.f4p file or a
        // missing path gives an empty list, and the run then writes reports with zero projects.
        findAllOpenableProjects(pathToValidate, projectFiles);
        for (final File projectFile : projectFiles) {
            Common.getLogger().debug("À traiter : " + projectFile.getAbsolutePath());
        }

        // Reports go into a "reports" folder beside a single validated file, or inside the
        // validated directory, which means that directory contains the reports folder too.
        final File reportPath = new File((pathToValidate.isFile() ? pathToValidate.getAbsoluteFile().getParentFile() : pathToValidate).getAbsolutePath() + File.separator + "reports");
        reportPath.mkdirs();
        // The same instant names all three report files and is written as the start time; it is
        // reassigned later for the stop time.
        Date now = new Date();


        // Stays null when the TXT report is off; each later use is guarded by isReportTXTEnabled,
        // so the null is never dereferenced.
        FileWriter reportTXTFileWriter = null;
        if (validationContext.isReportTXTEnabled()) {
            final File reportTXTFile = new File(reportPath + File.separator + "report_" + REPORT_FILE_DATE_FORMAT.format(now) + ".txt");
            reportTXTFileWriter = new FileWriter(reportTXTFile);
        }

        File reportXLSXFile = null;
        XSSFWorkbook reportWorkbook = null;
        XSSFSheet reportSheet = null;
        // The sheet is named after the validated file or directory.
        if (validationContext.isReportXLSXEnabled()) {
            reportXLSXFile = new File(reportPath + File.separator + "report_" + REPORT_FILE_DATE_FORMAT.format(now) + ".xlsx");
            reportWorkbook = new XSSFWorkbook();
            // With this policy, reading a blank cell gives null instead of a blank cell object.
            reportWorkbook.setMissingCellPolicy(Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);
            reportSheet = reportWorkbook.createSheet(pathToValidate.getName());
        }

        // The XML report is built in memory as a JDOM tree and written to disk only at the end of
        // a successful run.
        File reportXMLFile = null;
        Element reportElement = null;
        if (validationContext.isReportXMLEnabled()) {
            reportXMLFile = new File(reportPath + File.separator + "report_" + REPORT_FILE_DATE_FORMAT.format(now) + ".xml");
            reportElement = new Element("report");
        }


        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("softwareName", "FoXta v4");
        }


        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter, "Version de FoXta : v4.1.23");
        }
        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("softwareVersion", "4.1.23");
        }


        // Calcul du hashage combiné de tous les fichiers exécutables de FoXta.
        try {
            // Fingerprints the calculation executables so that a report shows which engine
            // binaries produced it.
            final HashFunction sha256 = Hashing.sha256();
            final List2<HashCode> hashCodes = new SmartList<>();
            // The eleven names are relative paths resolved against the working directory; if any
            // file is missing or unreadable, the wrapped IOException ends the whole block and the
            // hash is reported as unavailable.
            Stream.<String>builder()
                    .add("fondprof_ldk.exe")
                    .add("fondsup_ldk.exe")
                    .add("groupie_ldk.exe")
                    .add("groupieplus_ldk.exe")
                    .add("piecoefplus_ldk.exe")
                    .add("semiprof_ldk.exe")
                    .add("taspieplusv3_ldk.exe")
                    .add("tasplaq_ldk.exe")
                    .add("tasdisq_ldk.exe")
                    .add("tasplan_ldk.exe")
                    .add("tasseldo_ldk.exe")
                    .build()
                    .map(File::new)
                    .map(Files::asByteSource)
                    .map(byteSource -> {
                        // Guava's ByteSource.hash streams the whole file through SHA-256.
                        try {
                            return byteSource.hash(sha256);
                        } catch (final IOException ioException) {
                            // Wrapping is needed because the lambda passed to map cannot throw a
                            // checked IOException.
                            throw new IllegalStateException(ioException);
                        }
                    })
                    .forEach(hashCodes::add);
            // combineUnordered does not depend on order, so the result is the same whatever order
            // the executables are hashed in; all inputs share SHA-256's bit length, as Guava
            // requires.
            final String hash = Hashing.combineUnordered(hashCodes).toString();
            if (validationContext.isReportTXTEnabled()) {
                writeReportLine(reportTXTFileWriter, "Hashage combiné des moteurs de calcul (SHA-256) : " + hash);
            }
            if (validationContext.isReportXMLEnabled()) {
                reportElement.setAttribute("kernelHash", hash);
            }
        } catch (final Throwable t) {
            // Throwable is caught so that a failed hash, of any kind, only downgrades this one
            // header field and the validation still runs.
            if (validationContext.isReportTXTEnabled()) {
                writeReportLine(reportTXTFileWriter, "Hashage combiné des moteurs de calcul incalculable ! Voir logs.");
            }
            if (validationContext.isReportXMLEnabled()) {
                reportElement.setAttribute("kernelHash", "unknown");
            }
            // The stack trace goes to standard error only; the TXT message refers the reader to
            // the logs.
            t.printStackTrace();
        }


        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter, "Chemin à valider : " + Launcher.getPathToValidate());
        }
        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("pathToValidate", Launcher.getPathToValidate());
        }


        if (validationContext.isReportTXTEnabled()) {
            // The tolerance is printed with the two-decimal formatter, so a value with more
            // decimals appears rounded or cut in the report while the full value is used for the
            // comparisons.
            writeReportLine(reportTXTFileWriter, "Tolérance choisie : " + GUIFactory.DECIMAL_FORMATTER_00.format(validationContext.getEqualityThreshold()));
        }
        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("equalityThreshold", GUIFactory.DECIMAL_FORMATTER_00.format(validationContext.getEqualityThreshold()));
        }


        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter, "Heure de démarrage : " + DateFormat.getDateTimeInstance().format(now));
        }
        if (validationContext.isReportXMLEnabled()) {
            // The XML report stores epoch milliseconds, while the TXT report uses a
            // locale-dependent readable date.
            reportElement.setAttribute("startTime", String.valueOf(now.getTime()));
        }


        // Mise en place (éventuelle) de la feuille du rapport.
        ReportSheetWorker reportSheetWorker = null;
        // Builds the seven-column header row (file, case, value name, reference, current, error,
        // status) that createValueRow and processValueReporting fill for each value that fails.
        if (validationContext.isReportXLSXEnabled()) {
            XSSFRow headerRow;
            int columnIndex = 0;
            headerRow = reportSheet.createRow(columnIndex);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("Fichier");
            // POI column widths are in 1/256 of a character: 10 << 10 = 10240, i.e. 40 characters,
            // and 15 << 10 gives 60.
            reportSheet.setColumnWidth(columnIndex - 1, 10 << 10);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("Cas");
            reportSheet.setColumnWidth(columnIndex - 1, 15 << 10);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("Nom valeur");
            reportSheet.setColumnWidth(columnIndex - 1, 10 << 10);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("Référence");
            // 3584 / 256 = 14 characters for each numeric and status column.
            reportSheet.setColumnWidth(columnIndex - 1, 3584);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("Actuelle");
            reportSheet.setColumnWidth(columnIndex - 1, 3584);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("Erreur");
            reportSheet.setColumnWidth(columnIndex - 1, 3584);
            headerRow.createCell(columnIndex++, CellType.STRING).setCellValue("État valeur");
            reportSheet.setColumnWidth(columnIndex - 1, 3584);
            // The worker remembers the current file and case names so that each value row can
            // repeat them.
            reportSheetWorker = new ReportSheetWorker(reportSheet);
        }


        // From here on, performProjectFile and the module validators reach the reports only
        // through the context.
        validationContext.setReportTXTFileWriter(reportTXTFileWriter);
        validationContext.setReportSheetWorker(reportSheetWorker);
        // Used only for the "(i/n)" progress text; i is set on the context for each project below.
        validationContext.setProjectFileCount(projectFiles.size());


        // Traitement de toutes les études.
        for (int i = 0; i < projectFiles.size(); ++i) {

            Element projectElement = null;
            // Each project starts as "OK" in the XML tree; performProjectFile downgrades it to
            // "NOK" on failure or when a case is marked "NOK".
            if (validationContext.isReportXMLEnabled()) {
                projectElement = new Element("project");
                projectElement.setAttribute("path", projectFiles.get(i).getAbsolutePath());
                projectElement.setAttribute("status", "OK");
                reportElement.addContent(projectElement);
            }
            // Set even when XML is off (then null), because performProjectFile reads it only
            // inside XML-enabled branches.
            validationContext.setCurrentProjectElement(projectElement);
            validationContext.setCurrentProjectFileIndex(i);

            try {
                // The predicate makes a value pass when its error is at most the threshold; with a
                // threshold of 1.0, an error of 0.5 is "OK" and 1.5 is "NOK".
                performProjectFile(projectFiles.get(i), mainFrame, validationContext, error -> error <= validationContext.getEqualityThreshold());
            } catch (final Exception ex) {
                // On failure the partial TXT file is closed but the XLSX and XML reports are not
                // written; the exception is rethrown to doValidation.
                if (reportTXTFileWriter != null)
                    reportTXTFileWriter.close();
                if (reportWorkbook != null)
                    reportWorkbook.close();
                throw ex;
            }
        }


        // Reused for the stop time in both the TXT and XML reports.
        now = new Date();
        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter, "Heure de fin : " + DateFormat.getDateTimeInstance().format(now));
        }
        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("stopTime", String.valueOf(now.getTime()));
        }


        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("projectCount", String.valueOf(projectFiles.size()));
        }
        // The variant count is incremented in performProjectFile only for variants of copies that
        // were opened, so projects that failed earlier add nothing to it.
        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter,
                    validationContext.getVariantCount() + " variante(s) traitée(s) durant la validation");
        }
        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("caseCount", String.valueOf(validationContext.getVariantCount()));
        }


        // Counts project-level failures recorded through incrementAnomalyCount.
        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter,
                    validationContext.getAnomalyCount() + " anomalie(s) constatée(s) durant la validation");
        }
        if (validationContext.isReportXMLEnabled()) {
            reportElement.setAttribute("anomalyCount", String.valueOf(validationContext.getAnomalyCount()));
        }

        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(reportTXTFileWriter, "Traitement terminé de " + projectFiles.size() + " fichier(s)");
        }

        if (validationContext.isReportTXTEnabled()) {
            // The text report is complete at this point; the workbook and the XML tree are still
            // only in memory.
            reportTXTFileWriter.close();
        }

        if (validationContext.isReportXLSXEnabled()) {
            // Ne paramètre l'auto-filtre que lorsque toutes les données sont écrites.
            reportSheet.setAutoFilter(new CellRangeAddress(0, reportSheet.getLastRowNum(), 0, 6));
            // Freezes the header row so it stays visible while scrolling.
            reportSheet.createFreezePane(0, 1);

            // The buffered stream is closed by the try block before the workbook itself is closed.
            try (final OutputStream out = new BufferedOutputStream(new FileOutputStream(reportXLSXFile))) {
                reportWorkbook.write(out);
            }
            reportWorkbook.close();
        }

        if (validationContext.isReportXMLEnabled()) {
            // Pretty-printed with a four-space indent.
            try (FileOutputStream fos = new FileOutputStream(reportXMLFile)) {
                new XMLOutputter(Format.getPrettyFormat().setIndent("    ")).output(reportElement, fos);
            }
        }

        // Reached only after all enabled reports are written; the status passed is 0.
        Common.exit(0);
    }


    /**
     * Reads the reference results from the original file, then recomputes everything on a
     * temporary copy so the original is never saved. The reference maps are keyed by variant
     * serial, so a recomputed variant is matched with its stored results by serial, not by
     * position. Each early return records an anomaly and leaves the project marked "NOK" in XML.
     */
    private static void performProjectFile(
            final File projectFile,
            final MainFrame mainFrame,
            final ValidationContext validationContext,
            final DoublePredicate equalityPredicate) throws Exception {

        // Tags every XLSX row written for this project with the file name.
        if (validationContext.isReportXLSXEnabled()) {
            validationContext.getReportSheetWorker().setLastFileName(projectFile.getName());
        }

        // Duplication du fichier à traiter.
        final String absoluteFilePath = projectFile.getAbsolutePath();
        // Replaces the last four characters, whatever their case: "/data/study.f4p" becomes
        // "/data/study.tmpcopy.f4p".
        final File copy = new File(
                absoluteFilePath.substring(0, absoluteFilePath.length() - ".f4p".length()) +
                        ".tmpcopy" +
                        ".f4p");
        // A failed copy skips the project without opening the original.
        if (!Tools.copyFile(projectFile, copy)) {
            if (validationContext.isReportTXTEnabled()) {
                writeReportLine(validationContext.getReportTXTFileWriter(),
                        "Impossible de créer une copie de " + absoluteFilePath);
            }
            if (validationContext.isReportXMLEnabled()) {
                validationContext.getCurrentProjectElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentProjectElement().setAttribute("reason", "impossible de créer une copie du projet");
            }
            validationContext.incrementAnomalyCount();
            return;
        }
        // Backs up the explicit delete at the end, in case the process ends before the copy is
        // removed.
        copy.deleteOnExit();

        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(validationContext.getReportTXTFileWriter(),
                    "Traitement du fichier " + absoluteFilePath + " (" + (validationContext.getCurrentProjectFileIndex() + 1) + "/" + validationContext.getProjectFileCount() + ")...");
        }
        // The open is followed by a poll of the glass pane every 10 ms; an interrupt ends the wait
        // without notice.
        mainFrame.ouvrir(projectFile);
        // On attend un peu que le glass pane soit complètement fermé
        // pour être certain que le fichier a bien été ouvert.
        try {while (mainFrame.isGlassPaneVisible()) Thread.sleep(10);} catch (InterruptedException e) {}
        // A null project after the wait is treated as a failed open.
        if (mainFrame.getProject() == null) {
            if (validationContext.isReportTXTEnabled()) {
                writeReportLine(validationContext.getReportTXTFileWriter(),
                        "Impossible d'ouvrir le fichier d'origine " + absoluteFilePath + " pour lire les résultats de référence");
            }
            if (validationContext.isReportXMLEnabled()) {
                validationContext.getCurrentProjectElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentProjectElement().setAttribute("reason", "impossible d'ouvrir le projet");
            }
            validationContext.incrementAnomalyCount();
            return;
        }

        // Résultats de l'étude tels qu'ils sont stockés dans le fichier d'origine.
        final Map<Integer, TasseldoResultSet> tasseldoResultSets = new HashMap<>();
        // A module type with no matching branch below stores nothing, so its variants have no
        // reference data here.
        final Map<Integer, SemiprofResultSet> semiprofResultSets = new HashMap<>();
        final Map<Integer, TaspieResultSet> taspieResultSets = new HashMap<>();
        final Map<Integer, GroupieResultSet> groupieResultSets = new HashMap<>();
        final Map<Integer, PiecoefResultSet> piecoefResultSets = new HashMap<>();
        final Map<Integer, TasplaqResultSet> tasplaqResultSets = new HashMap<>();
        final Map<Integer, FondsupResultSet> fondsupResultSets = new HashMap<>();
        final Map<Integer, FondprofResultSet> fondprofResultSets = new HashMap<>();


        // MODULES

        for (final Module<?> module : mainFrame.getProject().getModules()) {
            // Each module is loaded into the frame on the event-dispatch thread before its
            // variants are reached.
            SwingUtilities.invokeAndWait(() -> mainFrame.loadModule(module));
            // On revient à la première variante afin de parcourir
            // toutes les variantes de simulation.
            int goToPreviousVariantCount = module.getCurrentVariantIndex();
            // Steps back once per index of the current variant; for example, a current index of 2
            // needs two "previous" actions to reach index 0, so that later position j in the UI
            // matches getVariantAt(j).
            for (int j = 0; j < goToPreviousVariantCount; ++j)
                SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToPreviousVariantAction());
            for (int j = 0; j < module.getVariantCount(); ++j) {
                final Variant<?> variant = module.getVariantAt(j);
                // The first variant is already shown after the rewind; each later one is reached
                // by one "next" action.
                if (j > 0)
                    SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToNextVariantAction());
                // Variants without result files get no reference entry; their module validator
                // later gets no map value for that serial.
                if (variant.getResultManager().resultFilesExist()) {
                    // No parent component is passed, and the progress monitor is a fresh one used
                    // only for this call.
                    final DecoderSet decoders = variant.getResultManager().getDecoders(null, new ProgressMonitor());

                    // Only the first matching module type is used; the result set wraps the
                    // decoders opened for this variant.
                    if (module instanceof Tasseldo)
                        tasseldoResultSets.put(variant.getSerial(), new TasseldoResultSet(decoders));
                    else if (module instanceof Semiprof)
                        semiprofResultSets.put(variant.getSerial(), new SemiprofResultSet(decoders));
                    else if (module instanceof Taspie)
                        taspieResultSets.put(variant.getSerial(), new TaspieResultSet(decoders));
                    else if (module instanceof Groupie)
                        groupieResultSets.put(variant.getSerial(), new GroupieResultSet(decoders));
                    else if (module instanceof Piecoef)
                        piecoefResultSets.put(variant.getSerial(), new PiecoefResultSet(decoders));
                    else if (module instanceof Tasplaq)
                        tasplaqResultSets.put(variant.getSerial(), new TasplaqResultSet(decoders));
                    else if (module instanceof Fondsup)
                        fondsupResultSets.put(variant.getSerial(), new FondsupResultSet(decoders));
                    else if (module instanceof Fondprof)
                        fondprofResultSets.put(variant.getSerial(), new FondprofResultSet(decoders));
                }
                // Switches the right panel back to data input before moving to the next variant.
                SwingUtilities.invokeAndWait(() -> mainFrame.changePanelDroit(MainFrame.DATA_INPUT));
            }
        }


        // Fermeture du fichier.
        SwingUtilities.invokeAndWait(() -> {
            // A veto on closing the original is ignored, and the copy is opened next anyway.
            try {
                mainFrame.fermer(true);
            } catch (final VetoException vetoException) {
            }
        });


        // Goes to the log only; the TXT report already has the project line.
        Common.getLogger().info("Ouverture de la copie du fichier " + absoluteFilePath + " (" + (validationContext.getCurrentProjectFileIndex() + 1) + "/" + validationContext.getProjectFileCount() + ")...");
        // Same open-and-wait sequence as for the original, now on the copy that will be recomputed
        // and saved.
        mainFrame.ouvrir(copy);
        // On attend un peu que le glass pane soit complètement fermé
        // pour être certain que le fichier a bien été ouvert.
        try {while (mainFrame.isGlassPaneVisible()) Thread.sleep(10);} catch (InterruptedException e) {}
        // Reference results already read are dropped when the copy cannot be opened.
        if (mainFrame.getProject() == null) {
            if (validationContext.isReportTXTEnabled()) {
                writeReportLine(validationContext.getReportTXTFileWriter(),
                        "Impossible d'ouvrir la copie du fichier " + absoluteFilePath);
            }
            if (validationContext.isReportXMLEnabled()) {
                validationContext.getCurrentProjectElement().getAttribute("status").setValue("NOK");
                validationContext.getCurrentProjectElement().setAttribute("reason", "impossible d'ouvrir la copie du projet");
            }
            validationContext.incrementAnomalyCount();
            return;
        }


        // MODULES

        for (final Module<?> module : mainFrame.getProject().getModules()) {
            // Same rewind-then-step navigation as the reading pass, so variant positions line up
            // with what the UI shows.
            SwingUtilities.invokeAndWait(() -> mainFrame.loadModule(module));
            // On revient à la première variante afin de calculer
            // toutes les variantes de simulation.
            int goToPreviousVariantCount = module.getCurrentVariantIndex();
            for (int j = 0; j < goToPreviousVariantCount; ++j)
                SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToPreviousVariantAction());
            // The variant count loop bound is read again on each pass, from the copy's module.
            for (int j = 0; j < module.getVariantCount(); ++j) {
                final Variant<?> variant = module.getVariantAt(j);
                // Counted before computation, so a variant whose computation throws is still
                // included in the count.
                validationContext.incrementVariantCount();
                if (j > 0)
                    SwingUtilities.invokeAndWait(() -> mainFrame.getInputPanel().goToNextVariantAction());

                // The element is built even when XML is off, but it is attached and made current
                // only when XML is on.
                final Element caseElement = new Element("case");
                caseElement.setAttribute("name", getCompleteVariantIdentifier(variant));
                caseElement.setAttribute("status", "OK");
                if (validationContext.isReportXMLEnabled()) {
                    validationContext.getCurrentProjectElement().addContent(caseElement);
                    validationContext.setCurrentCaseElement(caseElement);
                }

                // Removes the old results, recomputes the variant and hands the results to the
                // module-specific comparison.
                performVariant(
                        variant,
                        tasseldoResultSets,
                        semiprofResultSets,
                        taspieResultSets,
                        groupieResultSets,
                        piecoefResultSets,
                        tasplaqResultSets,
                        fondsupResultSets,
                        fondprofResultSets,
                        validationContext,
                        equalityPredicate);

                // A "NOK" case makes its project "NOK"; a project already marked "NOK" stays so.
                if (validationContext.isReportXMLEnabled()) {
                    if (caseElement.getAttributeValue("status").equals("NOK")) {
                        validationContext.getCurrentProjectElement().getAttribute("status").setValue("NOK");
                    }
                }

                SwingUtilities.invokeAndWait(() -> mainFrame.changePanelDroit(MainFrame.DATA_INPUT));
            }
            // Resets the module's current variant to the first one before the copy is saved.
            module.setCurrentVariant(0);
        }


        // Sauvegarde de la copie du fichier.
        mainFrame.sauver(false);


        // Fermeture du fichier.
        SwingUtilities.invokeAndWait(() -> {
            try {
                mainFrame.fermer();
            } catch (final VetoException vetoException) {
            }
        });


        // A blank line separates projects in the TXT report.
        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(validationContext.getReportTXTFileWriter(), "");
        }


        // Deletion is retried every 10 ms up to 1000 times, about ten seconds, since the file may
        // still be held open just after closing; an interrupt or the last failed try leaves the
        // copy for deleteOnExit.
        try {
            int count = 0;
            // A do-while so that the first attempt needs no wait.
            do {
                if (copy.delete())
                    break;
                Thread.sleep(10);
                ++count;
            } while (count != 1000);
        } catch (InterruptedException e) {}
        // Project.write also saved the copy's results beside it.
        new File(copy.getPath().substring(0, copy.getPath().length() - ".f4p".length()) + ".f4r").delete();
    }


    /**
     * Traite une variante.
     *
     * @param variant             — variante à traiter
     * @param tasseldoResultSets  — résultats de référence TASSELDO
     * @param semiprofResultSets  — résultats de référence semiprof
     * @param taspieResultSets    — résultats de référence TASPIE
     * @param groupieResultSets   — résultats de référence groupie
     * @param piecoefResultSets   — résultats de référence piecoef
     * @param tasplaqResultSets   — résultats de référence tasplaq
     * @param fondsupResultSets   — résultats de référence fondsup
     * @param fondprofResultSets  — résultats de référence fondprof
     * @param validationContext   — informations sur la validation
     * @param equalityPredicate   — test de tolérance sur l'erreur
     */
    private static void performVariant(
            final Variant<?> variant,
            final Map<Integer, TasseldoResultSet> tasseldoResultSets,
            final Map<Integer, SemiprofResultSet> semiprofResultSets,
            final Map<Integer, TaspieResultSet> taspieResultSets,
            final Map<Integer, GroupieResultSet> groupieResultSets,
            final Map<Integer, PiecoefResultSet> piecoefResultSets,
            final Map<Integer, TasplaqResultSet> tasplaqResultSets,
            final Map<Integer, FondsupResultSet> fondsupResultSets,
            final Map<Integer, FondprofResultSet> fondprofResultSets,
            final ValidationContext validationContext,
            final DoublePredicate equalityPredicate
    ) throws Exception {

        // Tags the XLSX rows written for this variant with its full identifier.
        if (validationContext.isReportXLSXEnabled()) {
            validationContext.getReportSheetWorker().setLastCaseName(getCompleteVariantIdentifier(variant));
        }

        // The enclosing module selects which module validator and reference map are used.
        final Module<?> module = variant.getEnclosingModule();

        // Suppression des fichiers de résultats avant le recalcul de la variante.
        variant.getResultManager().removeResultFiles();

        // Removing the result files first means that the results read afterwards can only come
        // from this run. The dialog runs three tasks: write the input file, run the calculation
        // engine, decode the results; it is built on the event-dispatch thread while this thread
        // waits.
        SwingUtilities.invokeAndWait(() ->
                new TaskDialog(EndMode.ALWAYS_CLOSE,
                        new WriteInputFileTask(variant, true),
                        new KernelTask(variant),
                        new DecodeResultTask(variant)));

        // The variant line is flushed and echoed before the module validator writes any value
        // lines for it.
        if (validationContext.isReportTXTEnabled()) {
            writeReportLine(validationContext.getReportTXTFileWriter(), "    " + getCompleteVariantIdentifier(variant) + "...");
        }

        // The variant is cast to the module's own variant type; a module of any other type is
        // computed but nothing is compared.
        if (module instanceof Tasseldo)
            TasseldoValidator.performTasseldoVariant((TasseldoVariant) variant, tasseldoResultSets, validationContext, equalityPredicate);
        else if (module instanceof Semiprof)
            SemiprofValidator.performSemiprofVariant((SemiprofVariant) variant, semiprofResultSets, validationContext, equalityPredicate);
        else if (module instanceof Taspie)
            TaspieValidator.performTaspieVariant((TaspieVariant) variant, taspieResultSets, validationContext, equalityPredicate);
        else if (module instanceof Groupie)
            GroupieValidator.performGroupieVariant((GroupieVariant) variant, groupieResultSets, validationContext, equalityPredicate);
        else if (module instanceof Piecoef)
            PiecoefValidator.performPiecoefVariant((PiecoefVariant) variant, piecoefResultSets, validationContext, equalityPredicate);
        else if (module instanceof Tasplaq)
            TasplaqValidator.performTasplaqVariant((TasplaqVariant) variant, tasplaqResultSets, validationContext, equalityPredicate);
        else if (module instanceof Fondsup)
            FondsupValidator.performFondsupVariant((FondsupVariant) variant, fondsupResultSets, validationContext, equalityPredicate);
        else if (module instanceof Fondprof)
            FondprofValidator.performFondprofVariant((FondprofVariant) variant, fondprofResultSets, validationContext, equalityPredicate);
    }


    /**
     * Écriture d'une ligne de rapport concernant une valeur.
     */
    static void processValueReporting(
            final String valueName,
            final int reference,
            final int current,
            final ValidationContext validationContext
    ) throws IOException {
        // Integer variant with no error and no predicate: the TXT and XLSX reports skip the value,
        // and XML records reference and current only. The ints widen to double.
        processValueReporting(
                valueName,
                reference,
                current,
                value -> GUIFactory.INTEGER_FORMATTER,
                Double.NaN,
                null,
                validationContext);
    }


    /**
     * Écriture d'une ligne de rapport concernant une valeur.
     */
    static void processValueReporting(
            final String valueName,
            final int reference,
            final int current,
            final double error,
            final ValidationContext validationContext
    ) throws IOException {
        // Gives an error but no predicate, so XML records the error without a status, and the TXT
        // and XLSX reports skip the value.
        processValueReporting(
                valueName,
                reference,
                current,
                value -> GUIFactory.INTEGER_FORMATTER,
                error,
                null,
                validationContext);
    }


    /**
     * Écriture d'une ligne de rapport concernant une valeur.
     */
    static void processValueReporting(
            final String valueName,
            final double value,
            final DoubleFunction<Formatter> formatterProvider,
            final ValidationContext validationContext
    ) throws IOException {
        // For a value without reference: NaN as reference puts the number in XML's single "value"
        // attribute, with no error or status.
        processValueReporting(
                valueName,
                Double.NaN,
                value,
                formatterProvider,
                Double.NaN,
                null,
                validationContext);
    }


    /**
     * Écriture d'une ligne de rapport concernant une valeur.
     */
    static void processValueReporting(
            final String valueName,
            final double reference,
            final double current,
            final Formatter formatter,
            final double error,
            final DoublePredicate equalityPredicate,
            final ValidationContext validationContext) throws IOException {
        // Wraps a single formatter as a provider that returns it for any value.
        processValueReporting(
                valueName,
                reference,
                current,
                value -> formatter,
                error,
                equalityPredicate,
                validationContext);
    }


    /**
     * Écriture d'une ligne de rapport concernant une valeur.
     */
    static void processValueReporting(
            final String valueName,
            final double reference,
            final double current,
            final DoubleFunction<Formatter> formatterProvider,
            final double error,
            final DoublePredicate equalityPredicate,
            final ValidationContext validationContext) throws IOException {
        // The TXT and XLSX reports list only failing values: error not NaN, a predicate given, and
        // the predicate rejecting the error. XML records every value.
        if (validationContext.isReportTXTEnabled()) {
            if (!Double.isNaN(error)) {
                if (equalityPredicate != null) {
                    if (!equalityPredicate.test(error)) {
                        // A 150-space template is overwritten field by field, giving fixed
                        // columns: 0 for the marker, 10 for the name, 50 for the reference or
                        // value, 75 for current, 95 for error.
                        final StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150).collect(Collectors.joining()));
                        // replaceString overwrites as many characters as it inserts, so a field
                        // longer than the gap to the next column has its tail overwritten by that
                        // next field; a name of 45 characters plus " :" reaches column 57 and is
                        // cut at 50.
                        replaceString(stringBuilder, 10, valueName + " :");
                        // The formatter is chosen per value, so reference and current may be
                        // formatted differently.
                        if (Double.isNaN(reference)) {
                            replaceString(stringBuilder, 50, "Valeur=" + formatterProvider.apply(current).format(current));
                        } else {
                            replaceString(stringBuilder, 50, "Référence=" + formatterProvider.apply(reference).format(reference));
                            replaceString(stringBuilder, 75, "Actuelle=" + formatterProvider.apply(current).format(current));
                            if (!Double.isNaN(error)) {
                                replaceString(stringBuilder, 95, "Erreur=" + GUIFactory.DECIMAL_FORMATTER_00.format(error) + "%");
                                if (equalityPredicate != null) {
                                    if (!equalityPredicate.test(error)) {
                                        replaceString(stringBuilder, 0, "#NOK#");
                                    }
                                }
                            }
                        }
                        // Written without echo or flush, unlike the header lines; the text reaches
                        // the file when the writer is flushed or closed.
                        writeReportLine(validationContext.getReportTXTFileWriter(), stringBuilder.toString(), false);
                    }
                }
            }
        }
        // Same filter as the TXT report, so each XLSX row holds a failing value.
        if (validationContext.isReportXLSXEnabled()) {
            if (!Double.isNaN(error)) {
                if (equalityPredicate != null) {
                    if (!equalityPredicate.test(error)) {
                        // The worker fills the file, case and name columns (0 to 2 in the header);
                        // the numbers start at column 3.
                        final XSSFRow row = validationContext.getReportSheetWorker().createValueRow(valueName);
                        // Column 3 is "Référence", 4 "Actuelle", 5 "Erreur", 6 "État valeur".
                        int columnIndex = 3;
                        // Without a reference, column 3 is left empty and the value goes under
                        // "Actuelle".
                        if (Double.isNaN(reference)) {
                            ++columnIndex;
                            row.createCell(columnIndex++, CellType.NUMERIC).setCellValue(formatterProvider.apply(current).truncate(current));
                        } else {
                            row.createCell(columnIndex++, CellType.NUMERIC).setCellValue(formatterProvider.apply(reference).truncate(reference));
                            row.createCell(columnIndex++, CellType.NUMERIC).setCellValue(formatterProvider.apply(current).truncate(current));
                            if (!Double.isNaN(error)) {
                                row.createCell(columnIndex++, CellType.NUMERIC).setCellValue(GUIFactory.DECIMAL_FORMATTER_00.truncate(error));
                                if (equalityPredicate != null) {
                                    row.createCell(columnIndex++, CellType.STRING).setCellValue(equalityPredicate.test(error) ? "OK" : "NOK");
                                }
                            }
                        }
                    }
                }
            }
        }
        // Needs a current case element, set in performProjectFile for each variant; the attributes
        // present depend on which of reference, error and predicate were given.
        if (validationContext.isReportXMLEnabled()) {
            final Element valueElement = new Element("value");
            valueElement.setAttribute("name", valueName);
            // A NaN reference means a single value, not a comparison, so no error or status is
            // written even if one was passed.
            if (Double.isNaN(reference)) {
                valueElement.setAttribute("value", formatterProvider.apply(current).format(current));
            } else {
                valueElement.setAttribute("reference", formatterProvider.apply(reference).format(reference));
                valueElement.setAttribute("current", formatterProvider.apply(current).format(current));
                if (!Double.isNaN(error)) {
                    valueElement.setAttribute("error", GUIFactory.DECIMAL_FORMATTER_00.format(error));
                    if (equalityPredicate != null) {
                        valueElement.setAttribute("status", equalityPredicate.test(error) ? "OK" : "NOK");
                    }
                }
            }
            // Values appear in the XML case in the order the module validator reports them.
            validationContext.getCurrentCaseElement().addContent(valueElement);
        }
    }


    /**
     * Depth-first; files are added in the order listFiles returns them, which the platform does
     * not fix.
     */
    private static void findAllOpenableProjects(final File root, final List2<File> list) {
        if (root.isFile() && F4P_FILE_FILTER.accept(root)) {
            list.add(root);
        } else if (root.isDirectory()) {
            // listFiles returns null on I/O error or if the directory cannot be read; that
            // directory is then skipped.
            File[] files = root.listFiles(F4P_FILE_FILTER);
            if (files != null) {
                for (File newRoot : files)
                    findAllOpenableProjects(newRoot, list);
            }
        }
    }


    /**
     * Echoes to standard output and flushes, so header and progress lines reach the file at once.
     */
    static void writeReportLine(final FileWriter fileWriter, final String str) throws IOException {
        writeReportLine(fileWriter, str, true);
    }


    /**
     * Lines end with CRLF whatever the platform.
     */
    static void writeReportLine(final FileWriter fileWriter, final String str, final boolean logAndFlush) throws IOException {
        if (logAndFlush)
            System.out.println(str);
        // No null check: callers pass the writer only when the TXT report is enabled.
        fileWriter.write(str + "\r\n");
        if (logAndFlush)
            fileWriter.flush();
    }


    /**
     * Overwrites in place: exactly str.length() characters from index are replaced; past the end,
     * the builder grows.
     */
    static void replaceString(final StringBuilder stringBuilder, final int index, final String str) {
        stringBuilder.replace(index, index + str.length(), str);
    }


    /**
     * Calcule l'erreur entre les deux valeurs passées.
     */
    static double calculateError(final int referenceValue, final int currentValue) {
        // Checked first, so equal values, zeros included, give 0 before the zero-reference case.
        if (referenceValue == currentValue)
            return 0;
        // A zero reference with any other value counts as total error, since a relative error
        // cannot be computed.
        if (referenceValue == 0)
            return 100;
        // Relative error in percent, capped at 100: reference 200 and current 210 give 5.0;
        // reference 10 and current 50 give 400, returned as 100.
        return Math.min(Math.abs(Math.abs((currentValue - referenceValue) / (double) referenceValue * 100D)), 100D);
    }


    /**
     * Calcule l'erreur entre les deux valeurs passées.
     */
    static double calculateError(double referenceValue, double currentValue, final Formatter formatter) {
        // Works in percent: 0 for a match, 100 for any mismatch of kind; finite values are
        // compared after both pass through the formatter's truncate, so differences the formatter
        // does not keep can vanish.
        if (Double.isNaN(referenceValue) || Double.isNaN(currentValue)) {
            return 100D;
        }


        // Infinities of the same sign match exactly.
        if (referenceValue == Double.POSITIVE_INFINITY) {
            if (currentValue == Double.POSITIVE_INFINITY)
                return 0D;
        } else if (referenceValue == Double.NEGATIVE_INFINITY) {
            if (currentValue == Double.NEGATIVE_INFINITY)
                return 0D;
        }


        // Opposite infinities are total error.
        if (referenceValue == Double.POSITIVE_INFINITY) {
            if (currentValue == Double.NEGATIVE_INFINITY)
                return 100D;
        } else if (referenceValue == Double.NEGATIVE_INFINITY) {
            if (currentValue == Double.POSITIVE_INFINITY)
                return 100D;
        }


        // One finite and one infinite value are total error; after this, both values are finite.
        if (Double.isFinite(referenceValue)) {
            if (!Double.isFinite(currentValue))
                return 100D;
        } else {
            if (Double.isFinite(currentValue))
                return 100D;
        }


        // Both values go through the same formatter, the one that also shows them, before they are
        // compared.
        referenceValue = formatter.truncate(referenceValue);
        currentValue = formatter.truncate(currentValue);


        // Values equal after truncation count as a match, even if they differed before.
        if (referenceValue == currentValue)
            return 0D;
        if (referenceValue == 0D)
            return 100D;
        // Same percentage and cap as the integer version: reference 2.0 and current 1.9 give 5.0.
        return Math.min(Math.abs(Math.abs((currentValue - referenceValue) / referenceValue * 100D)), 100D);
    }


    /**
     * Labels a case in every report and in the XML "name" attribute, so the same variant has the
     * same text everywhere.
     */
    public static String getCompleteVariantIdentifier(final Variant<?> variant) {
        final Module<?> module = variant.getEnclosingModule();
        // The position is 1-based: the second of five variants gives "(2/5)".
        return "Module " + module.getName() + ", variante « " + variant.getIdentifier() + " » (" + (module.getVariantIndex2(variant) + 1) + "/" + module.getVariantCount() + ")";
    }
}
