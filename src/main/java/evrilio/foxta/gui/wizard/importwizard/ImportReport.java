/*
 * Collects import messages in the order they are added. The getter returns the same list, so
 * messages added later also appear in it.
 */
package evrilio.foxta.gui.wizard.importwizard;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * The remarks gathered during one import.
 */
public class ImportReport {

	private final List2<ImportMessage> importMessages = new SmartList<>();

	public void addImportMessage(ImportMessage importMessage) {
		this.importMessages.add(importMessage);
	}

	public Sequence<ImportMessage> getImportMessages() {
		return this.importMessages;
	}
}
