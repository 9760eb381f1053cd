/*
 * Keeps a module's variants in order, with the index of the current one, hands out serials and
 * tracks a modified flag. Adding, cloning and deleting move the current index and set the flag. A
 * change reported by a variant also sets the flag before it is passed on through
 * AbstractModifiable. A clone is made by exporting the current variant to XML and importing it
 * again, so it carries only what those two steps write and read.
 */
package evrilio.foxta.business.module;

import java.util.Collections;
import java.util.List;

import evrilio.common.SmartList;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.AbstractModifiable;
import evrilio.foxta.business.ModificationSource;

/**
 * The variants of a module, the current one and the serial counter.
 */
public abstract class AbstractModule<V extends Variant<V>> extends AbstractModifiable implements Module<V> {

	private final List<V> variants = new SmartList<>();

	/**
	 * -1 means there is no current variant; getCurrentVariant fails until one is added.
	 */
	private int currentVariantIndex = -1;

	protected int nextSerial;

	private boolean modified;

	public int generateNextSerial() {
		// The value is returned before the increment, so serials run 0, 1, 2. nextSerial is saved,
		// so serials go on from there after a reload.
		return this.nextSerial++;
	}

	/**
	 * Adds the variant at the end and makes it current; null adds a fresh one.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public V addVariant(Variant variant) {
		// Inserting at the current size puts the variant last, and addVariant makes it current.
		return addVariant(variant == null ? createVariant() : (V) variant, this.variants.size());
	}

	public V addVariant(V variant, int index) {
		this.variants.add(index, variant);
		this.currentVariantIndex = index;
		this.modified = true;
		return variant;
	}

	@SuppressWarnings("unchecked")
	public V cloneCurrentVariant() {
		try {
			SmartElement xml = getCurrentVariant().exportToXML("variant");
			// The serial is removed so that importSerial gives the clone the module's next serial
			// instead of the original's.
			xml.removeAttribute("serial");
			ReferenceContainer refMap = new DefaultReferenceContainer();
			refMap.addReference("currentModule", getName());
			// The variant importer looks its module up under the lower-cased module name.
			refMap.addReference(getName().toLowerCase(), this);
			V clone = (V) XMLUtils.importFromXML(getCurrentVariant().getClass(), xml, refMap);
			((AbstractVariant<?, ?, ?>) clone).identifier = AbstractVariant.getDefaultIdentifier(clone.getSerial());
			// The clone is placed just after the original and becomes current.
			return addVariant(clone, this.currentVariantIndex + 1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public V deleteCurrentVariant() {
		V variant = this.variants.remove(this.currentVariantIndex);
		// The index stays in place, now pointing at the next variant, or moves to the new last
		// one. With 3 variants and the current one at 2, the index becomes min(2, 1) = 1. Deleting
		// the only variant leaves -1.
		this.currentVariantIndex = Math.min(this.currentVariantIndex, this.variants.size() - 1);
		this.modified = true;
		return variant;
	}

	/** A change in one of its variants. */
	public void setAsModified(ModificationSource source) {
		this.modified = true;
		super.setAsModified(source);
	}

	/** Whether a variant was added, deleted or changed since the last setModified(false). */
	public boolean isModified() {
		return this.modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public int getVariantCount() {
		return this.variants.size();
	}

	public int getCurrentVariantIndex() {
		return this.currentVariantIndex;
	}

	public V getCurrentVariant() {
		return this.variants.get(this.currentVariantIndex);
	}

	public void setCurrentVariant(int variantIndex) {
		this.currentVariantIndex = variantIndex;
	}

	public V getVariantAt(int variantIndex) {
		return this.variants.get(variantIndex);
	}

	public int getVariantIndex(V variant) {
		return getVariantIndex2(variant);
	}

	public int getVariantIndex2(Variant<?> variant) {
		for (int i = 0; i < this.variants.size(); i++) {
			if (this.variants.get(i) == variant) {
				return i;
			}
		}
		return -1;
	}

	public void switchVariants(Variant<?> v1, Variant<?> v2) {
		// Variants are found by identity. The current index is not adjusted, so the current
		// variant may change. An unknown variant gives -1, which makes Collections.swap throw.
		Collections.swap(this.variants, getVariantIndex2(v1), getVariantIndex2(v2));
	}

	/**
	 * The module element as the importers read it back: variants, current index, next serial.
	 */
	protected SmartElement exportToXMLImpl(String tagName) {
		SmartElement element = new DefaultSmartElement(tagName);
		// The modified flag is not saved.
		element.setAttribute2("currentVariantIndex", this.currentVariantIndex);
		element.setAttribute2("nextSerial", this.nextSerial);
		for (V variant : this.variants) {
			element.addContent2(variant, "variant");
		}
		return element;
	}
}
