/*
 * Holds the single Fondsup module in a static field and gives it its identity: name, bigram and
 * one kernel executable for every version type. The field is filled when the class loads and can
 * be replaced through setModule or createNewFondsup. A fresh module starts with one variant. The
 * nested importer rebuilds a module from XML. It registers the module before importing the
 * variants so that each variant importer can look it up, then restores the current variant index
 * and the serial counter.
 */
package evrilio.foxta.business.module.fondsup;

import evrilio.common.Sequence;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.AbstractModule;

/**
 * The Fondsup module (shallow foundations), a singleton like Fondprof.
 */
public class Fondsup extends AbstractModule<FondsupVariant> implements XMLExportable<Fondsup, Fondsup.FondsupImporter> {

    /**
     * Shared instance returned by getModule. Both createNewFondsup and setModule overwrite it, so
     * an instance obtained earlier no longer matches getModule afterwards.
     */
    private static Fondsup module;

    static {
        createNewFondsup();
    }

    public static Fondsup createNewFondsup() {
        module = new Fondsup();
        return module;
    }

    public static Fondsup getModule() {
        return module;
    }

    public static void setModule(Fondsup newModule) {
        module = newModule;
    }

    /**
     * Used only by the importer. It adds no variant, because the variants are read from the XML.
     */
    private Fondsup(Object dummyObject) {
        //read from XML
    }

    private Fondsup() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        return true;
    }

    public String getName() {
        return "Fondsup"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "FS";
    }

    public static final String KERNEL_FILE_NAME = "fondsup_ldk.exe";

    public String getKernelFileName(VersionType versionType) {
        return KERNEL_FILE_NAME;
    }

    public FondsupVariant createVariant() {
        return new FondsupVariant(this, generateNextSerial());
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class FondsupImporter implements XMLImporter<Fondsup> {

        public Fondsup importFromXML(SmartElement xml, ReferenceContainer refMap) throws ReferenceNotFoundException, Exception {
            refMap.addReference("currentModule", "Fondsup");
            final Fondsup module = new Fondsup(null);
            // This must come before the variant loop, because FondsupVariantImporter fetches the
            // module under the key "fondsup".
            refMap.addReference("fondsup", module);
            Sequence<SmartElement> variantsXML = xml.getChildren2("variant");
            for (int i = 0; i < variantsXML.size(); i++) {
                module.addVariant(XMLUtils.importFromXML(FondsupVariant.class, variantsXML.get(i), refMap));
            }
            // This runs after all variants are added, since the stored index refers to the
            // imported list.
            module.setCurrentVariant(xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
            // The variant count is passed as a fallback for a missing attribute. For example,
            // three imported variants give a next serial of 3.
            module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
            return module;
        }

    }
}
