package evrilio.foxta.gui.wizard.importwizard;

import evrilio.common.Sequence;

/**
 * What an import does with the rows read: one object per row, filled by the field workers in column order.
 */
public interface ImportWorker<T> {

	boolean objectsExist();

	void removeObjects(ImportReport importReport);

	T createObject(ImportReport importReport);

	void addObject(T object, ImportReport importReport);

	void finalizeImport(ImportReport importReport);

	Sequence<FieldWorker<T>> getFieldWorkers();
}
