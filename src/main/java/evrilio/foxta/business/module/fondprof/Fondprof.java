/*
 * Keeps one shared Fondprof module of variants, created when the class loads and replaceable
 * through setModule. New variants take serials from nextSerial. The kernel executable name depends
 * on whether the version is an evaluation. The nested importer rebuilds a module from XML that
 * holds either a list of variant elements or a single variant element.
 */
package evrilio.foxta.business.module.fondprof;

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
import evrilio.foxta.business.module.Variant;

public class Fondprof extends AbstractModule<FondprofVariant> implements XMLExportable<Fondprof, Fondprof.FondprofImporter> {

    /**
     * Reassigned by createNewFondprof and setModule, so getModule always returns whichever was set
     * last.
     */
    private static Fondprof module;

    static {
        // Runs on class load, so getModule is non-null before any explicit call.
        createNewFondprof();
    }

    public static Fondprof createNewFondprof() {
        module = new Fondprof();
        return module;
    }

    public static Fondprof getModule() {
        return module;
    }

    public static void setModule(Fondprof newModule) {
        module = newModule;
    }

    /**
     * Used only by the importer; the importer adds the variants itself.
     */
    private Fondprof(Object dummyObject) {
        //read from XML
    }

    private Fondprof() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        // Every version type is accepted.
        return true;
    }

    public String getName() {
        return "Fondprof"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "FP";
    }

    public static final String KERNEL_FILE_NAME = "fondprof_ldk.exe";

    private static final String EVALUATION_KERNEL_FILE_NAME = "fondprof_eval.exe";

    public String getKernelFileName(VersionType versionType) {
        // Only EVALUATION gets the evaluation kernel; any other value, null included, gets the
        // standard one.
        if (versionType == VersionType.EVALUATION) {
            return EVALUATION_KERNEL_FILE_NAME;
        } else {
            return KERNEL_FILE_NAME;
        }
    }

    public FondprofVariant createVariant() {
        // Each created variant consumes the next serial.
        return new FondprofVariant(this, generateNextSerial(), 0);
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class FondprofImporter implements XMLImporter<Fondprof> {

        public Fondprof importFromXML(SmartElement xml, ReferenceContainer refMap) throws ReferenceNotFoundException, Exception {
            // References are registered before variants are imported so variant importers can
            // resolve "fondprof" to this module under construction.
            refMap.addReference("currentModule", "Fondprof");
            final Fondprof module = new Fondprof(null);
            refMap.addReference("fondprof", module);

            if (xml.childExists2("variante") || xml.childExists2("variant")) {
                // When both tag names exist, "variante" wins.
                Sequence<SmartElement> variantesXML = xml.getChildren2(xml.childExists2("variante") ? "variante" : "variant");
                for (int i = 0; i < variantesXML.size(); i++) {
                    module.addVariant((Variant) XMLUtils.importFromXML(FondprofVariant.class, variantesXML.get(i), refMap));
                }
                // The current index comes from "varianteCourante" if present, else from
                // "currentVariantIndex".
                module.setCurrentVariant(
                    xml.attributeExists2("varianteCourante")
                        ? ((Integer) xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "varianteCourante"))
                        : ((Integer) xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex")));
                // Without a nextSerial attribute it defaults to the variant count, for example 3
                // variants give 3.
                module.nextSerial = (Integer) xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
            } else {
                // Single-variant layout: the whole element is the variant, so the current index is
                // 0 and the next serial is 1.
                module.addVariant((Variant) XMLUtils.importFromXML(FondprofVariant.class, xml, refMap));
                module.setCurrentVariant(0);
                module.nextSerial = 1;
            }
            return module;
        }

    }
}
