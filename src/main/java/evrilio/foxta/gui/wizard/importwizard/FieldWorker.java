package evrilio.foxta.gui.wizard.importwizard;

/**
 * One imported column: its name, how a cell will look once imported, and how it is set on the object.
 */
public interface FieldWorker<T> {

	String getName();

	String formatValue(String value);

	T setValueOnObject(String value, T object, ImportReport importReport);
}
