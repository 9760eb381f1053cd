/*
 * Defines the Tasseldo module and keeps one current instance in a static field, created when the
 * class loads and replaced by createNewTasseldo or setModule. The module names its kernel
 * executable, creates variants with fresh serials and exports through the shared module
 * implementation. Its nested importer rebuilds a module from XML and registers it under the key
 * the variant importer reads, before importing any variant.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.Sequence;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.AbstractModule;

public class Tasseldo extends AbstractModule<TasseldoVariant> implements XMLExportable<Tasseldo, Tasseldo.TasseldoImporter> {

	private static Tasseldo module;

	static {
		// Builds a first module here, so getModule returns one before any other call.
		createNewTasseldo();
	}

	public static Tasseldo createNewTasseldo() {
		module = new Tasseldo();
		return module;
	}

	public static Tasseldo getModule() {
		return module;
	}

	public static void setModule(Tasseldo newModule) {
		module = newModule;
	}

	/**
	 * Used by the importer: unlike the other constructor it makes no addVariant call, so the
	 * module holds just the variants read from XML.
	 */
	private Tasseldo(Object dummyObject) {
	}

	private Tasseldo() {
		addVariant(null);
	}

	/**
	 * Accepts every version type.
	 */
	public boolean isLicenseValidFor(VersionType versionType) {
		return true;
	}

	public String getName() {
		return "Tasseldo"; // NOI18N
	}

	public String getAdditionalName() {
		return ""; // NOI18N
	}

	public String getModuleBigram() {
		return "TS";
	}

	public static final String KERNEL_FILE_NAME = "tasseldo_ldk.exe";

	/**
	 * The same executable name is returned whatever the version type.
	 */
	public String getKernelFileName(VersionType versionType) {
		return KERNEL_FILE_NAME;
	}

	public TasseldoVariant createVariant() {
		// Each new variant takes the next serial and starts with a modification count of zero.
		return new TasseldoVariant(this, generateNextSerial(), 0);
	}

	public SmartElement exportToXML(String tagName) {
		return exportToXMLImpl(tagName);
	}

	public static class TasseldoImporter implements XMLImporter<Tasseldo> {

		public Tasseldo importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
			// Both references are registered before the variants are imported, because the variant
			// importer fetches the module under the tasseldo key.
			refMap.addReference("currentModule", "Tasseldo");
			Tasseldo module = new Tasseldo(null);
			refMap.addReference("tasseldo", module);
			Sequence<SmartElement> variantElements = xml.getChildren2("variant");
			for (int i = 0; i < variantElements.size(); i++) {
				module.addVariant(XMLUtils.importFromXML(TasseldoVariant.class, variantElements.get(i), refMap));
			}
			// Set after the loop, so the index refers to a variant that has already been imported.
			module.setCurrentVariant(xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
			// When nextSerial is absent the variant count is used instead; for example three
			// imported variants give a next serial of 3.
			module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
			return module;
		}
	}
}
