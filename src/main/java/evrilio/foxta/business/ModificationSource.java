package evrilio.foxta.business;

import evrilio.foxta.business.module.Variant;

/**
 * The origin of a change notice: tells the variant what the change invalidates.
 */
public interface ModificationSource {

	boolean shouldRemoveResultFiles(Variant<?> variant);

	boolean shouldIncrementModificationCounter(Variant<?> variant);
}
