/*
 * Appends rows to one report sheet, each stamped with the file and case names most recently set.
 * Those setters must therefore be called before createValueRow for the names to appear.
 */
package evrilio.foxta.gui.validation;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class ReportSheetWorker {
	private final XSSFSheet reportSheet;
	private String lastFileName;
	private String lastCaseName;

	
	public ReportSheetWorker(XSSFSheet reportSheet) {
		this.reportSheet = reportSheet;
	}

	
	public void setLastFileName(String lastFileName) {
		this.lastFileName = lastFileName;
	}

	
	public void setLastCaseName(String lastCaseName) {
		this.lastCaseName = lastCaseName;
	}


	/**
	 * Writes the file, case and value names into columns 0 to 2 of a new row placed after the
	 * current last row, leaving later columns to the caller.
	 */
	public XSSFRow createValueRow(String valueName) {
		XSSFRow row = reportSheet.createRow(reportSheet.getLastRowNum()+1);
		row.createCell(0, CellType.STRING).setCellValue(lastFileName);
		row.createCell(1, CellType.STRING).setCellValue(lastCaseName);
		row.createCell(2, CellType.STRING).setCellValue(valueName);
		return row;
	}
}
