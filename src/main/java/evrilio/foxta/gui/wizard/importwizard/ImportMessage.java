package evrilio.foxta.gui.wizard.importwizard;

/**
 * A remark made during an import, shown to the user when it ends.
 */
public interface ImportMessage {

	String getMessage();
}
