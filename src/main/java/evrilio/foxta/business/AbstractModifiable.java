package evrilio.foxta.business;

import evrilio.foxta.business.module.Variant;

/**
 * A plain model object: its changes go to its parent and invalidate the results.
 */
public abstract class AbstractModifiable implements Modifiable {

	private Modifiable parentModifiable = NULL_MODIFIABLE;

	public void setParentModifiable(Modifiable parentModifiable) {
		this.parentModifiable = parentModifiable;
	}

	public void setAsModified(ModificationSource source) {
		this.parentModifiable.setAsModified(source);
	}

	public boolean shouldRemoveResultFiles(Variant<?> variant) {
		return true;
	}

	public boolean shouldIncrementModificationCounter(Variant<?> variant) {
		return true;
	}
}
