/*
 * Holds the fixed settings of one validation run (an equality threshold and three on/off flags for
 * text, spreadsheet and XML reports) together with the mutable state passed between its steps.
 * That state covers the report outputs, the current JDOM project and case elements, a project-file
 * position and two running counters. The class has no logic of its own: values change only through
 * its setters and increment methods, and it never opens, writes or closes any of the outputs it
 * holds.
 */
package evrilio.foxta.gui.validation;

import java.io.FileWriter;

import org.jdom.Element;

public class ValidationContext {
	
	/**
	 * Set once in the constructor; the four final fields cannot change for the life of the
	 * context.
	 */
	private final double equalityThreshold;
	private final boolean reportTXTEnabled;
	private final boolean reportXLSXEnabled;
	private final boolean reportXMLEnabled;
	
	/**
	 * Starts null and stays null until setReportTXTFileWriter is called, so a null result from the
	 * getter means no writer has been attached yet.
	 */
	private FileWriter reportTXTFileWriter;
	private ReportSheetWorker reportSheetWorker;
	/**
	 * Both elements start null, and a case element can be set without a project element because
	 * nothing links the two here.
	 */
	private Element currentProjectElement;
	private Element currentCaseElement;
	
	/**
	 * Starts at -1, a value that no 0-based file index can take, until setCurrentProjectFileIndex
	 * is called.
	 */
	private int currentProjectFileIndex;
	private int projectFileCount;
	/**
	 * variantCount and anomalyCount start at 0 and only grow, by one per increment call; no method
	 * sets or resets them.
	 */
	private int variantCount;
	private int anomalyCount;
	
	public ValidationContext(double equalityThreshold, boolean reportTXTEnabled, boolean reportXLSXEnabled, boolean reportXMLEnabled) {
		this.equalityThreshold = equalityThreshold;
		this.reportTXTEnabled = reportTXTEnabled;
		this.reportXLSXEnabled = reportXLSXEnabled;
		this.reportXMLEnabled = reportXMLEnabled;
		this.reportTXTFileWriter = null;
		this.reportSheetWorker = null;
		this.currentProjectElement = null;
		this.currentCaseElement = null;
		this.currentProjectFileIndex = -1;
		this.projectFileCount = 0;
		this.variantCount = 0;
		this.anomalyCount = 0;
	}

	public double getEqualityThreshold() {
		return equalityThreshold;
	}

	public boolean isReportTXTEnabled() {
		return reportTXTEnabled;
	}

	public boolean isReportXLSXEnabled() {
		return reportXLSXEnabled;
	}

	public boolean isReportXMLEnabled() {
		return reportXMLEnabled;
	}

	public FileWriter getReportTXTFileWriter() {
		return reportTXTFileWriter;
	}

	public void setReportTXTFileWriter(FileWriter reportTXTFileWriter) {
		this.reportTXTFileWriter = reportTXTFileWriter;
	}

	public ReportSheetWorker getReportSheetWorker() {
		return reportSheetWorker;
	}

	public void setReportSheetWorker(ReportSheetWorker reportSheetWorker) {
		this.reportSheetWorker = reportSheetWorker;
	}

	public Element getCurrentProjectElement() {
		return currentProjectElement;
	}

	public void setCurrentProjectElement(Element currentProjectElement) {
		this.currentProjectElement = currentProjectElement;
	}

	public Element getCurrentCaseElement() {
		return currentCaseElement;
	}

	public void setCurrentCaseElement(Element currentCaseElement) {
		this.currentCaseElement = currentCaseElement;
	}

	public int getCurrentProjectFileIndex() {
		return currentProjectFileIndex;
	}

	public void setCurrentProjectFileIndex(int currentProjectFileIndex) {
		this.currentProjectFileIndex = currentProjectFileIndex;
	}

	public int getProjectFileCount() {
		return projectFileCount;
	}

	public void setProjectFileCount(int projectFileCount) {
		this.projectFileCount = projectFileCount;
	}

	public int getVariantCount() {
		return variantCount;
	}

	public void incrementVariantCount() {
		this.variantCount++;
	}

	public int getAnomalyCount() {
		return anomalyCount;
	}
	
	public void incrementAnomalyCount() {
		this.anomalyCount++;
	}
}
