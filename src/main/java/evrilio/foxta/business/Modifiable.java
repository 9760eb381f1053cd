package evrilio.foxta.business;

import evrilio.foxta.business.module.Variant;

/**
 * An object whose changes are notified up to its parent, up to the variant.
 */
public interface Modifiable extends ModificationSource {

	Modifiable NULL_MODIFIABLE = new Modifiable() {
		public void setAsModified(ModificationSource source) {
		}

		public boolean shouldRemoveResultFiles(Variant<?> variant) {
			return false;
		}

		public boolean shouldIncrementModificationCounter(Variant<?> variant) {
			return false;
		}
	};

	void setAsModified(ModificationSource source);
}
