/*
 * Keeps one static Semiprof instance, built with one default variant at class load and replaceable
 * by createNewSemiprof or setModule. The name, bigram and kernel file are fixed, and every version
 * type is accepted. SemiprofImporter reads either a list of variant elements or a single variant
 * stored directly in the module element.
 */
package evrilio.foxta.business.module.semiprof;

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
 * The Semiprof module (lateral behaviour of barrettes and semi-deep foundations), on the pattern of Fondprof.
 */
public class Semiprof extends AbstractModule<SemiprofVariant> implements XMLExportable<Semiprof, Semiprof.SemiprofImporter> {

    private static Semiprof module;

    static {
        createNewSemiprof();
    }

    public static Semiprof createNewSemiprof() {
        module = new Semiprof();
        return module;
    }

    public static Semiprof getModule() {
        return module;
    }

    public static void setModule(Semiprof newModule) {
        module = newModule;
    }

    /**
     * Importer-only constructor: no default variant is added.
     */
    private Semiprof(Object dummyObject) {
    }

    private Semiprof() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        return true;
    }

    public String getName() {
        return "Semiprof"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "SP";
    }

    public static final String KERNEL_FILE_NAME = "semiprof_ldk.exe";

    public String getKernelFileName(VersionType versionType) {
        return KERNEL_FILE_NAME;
    }

    public SemiprofVariant createVariant() {
        // New variants start with a modification count of 0.
        return new SemiprofVariant(this, generateNextSerial(), 0);
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class SemiprofImporter implements XMLImporter<Semiprof> {

        public Semiprof importFromXML(SmartElement xml, ReferenceContainer refMap) throws ReferenceNotFoundException, Exception {
            refMap.addReference("currentModule", "Semiprof");
            final Semiprof module = new Semiprof(null);
            // Registered before any variant is read, because SemiprofVariantImporter looks the
            // module up under "semiprof".
            refMap.addReference("semiprof", module);

            // Two child names are accepted; when both exist, "variante" wins and the "variant"
            // children are ignored. The current index likewise prefers "varianteCourante" over
            // "currentVariantIndex".
            if (xml.childExists2("variante") || xml.childExists2("variant")) {
                Sequence<SmartElement> variantesXML = xml.getChildren2(xml.childExists2("variante") ? "variante" : "variant");
                for (int i = 0; i < variantesXML.size(); i++) {
                    module.addVariant(XMLUtils.importFromXML(SemiprofVariant.class, variantesXML.get(i), refMap));
                }
                module.setCurrentVariant(
                    xml.attributeExists2("varianteCourante")
                        ? xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "varianteCourante")
                        : xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
                // When nextSerial is missing, it falls back to the variant count: three variant
                // children give a next serial of 3.
                module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
            } else {
                // With no list of variants, the module element itself is read as the only variant,
                // made current, and the next serial starts at 1.
                module.addVariant(XMLUtils.importFromXML(SemiprofVariant.class, xml, refMap));
                module.setCurrentVariant(0);
                module.nextSerial = 1;
            }
            return module;
        }

    }
}
