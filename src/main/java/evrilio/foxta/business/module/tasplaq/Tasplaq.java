/*
 * Keeps the one current Tasplaq module in a static field, which is created with one variant when
 * the class loads and can be replaced through the setter. The kernel file name comes from the
 * current variant's plate mode. The importer rebuilds a module from XML: it registers the module
 * before reading the variants in document order, then restores the current variant and the next
 * serial.
 */
package evrilio.foxta.business.module.tasplaq;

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
 * The Tasplaq module (plates on an elastic soil), on the pattern of Fondprof; the kernel follows the current
 * variant's kind of plate.
 */
public class Tasplaq extends AbstractModule<TasplaqVariant> implements XMLExportable<Tasplaq, Tasplaq.TasplaqImporter> {

    private static Tasplaq module;

    static {
        createNewTasplaq();
    }

    public static Tasplaq createNewTasplaq() {
        module = new Tasplaq();
        return module;
    }

    public static Tasplaq getModule() {
        return module;
    }

    public static void setModule(Tasplaq newModule) {
        module = newModule;
    }

    /**
     * Builds a module with no variants for the importer, which adds the imported ones itself; the
     * parameter only tells this constructor apart from the other one.
     */
    private Tasplaq(Object dummyObject) {
    }

    private Tasplaq() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        return true;
    }

    public String getName() {
        return "Tasplaq"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "TQ";
    }

    public String getKernelFileName(VersionType versionType) {
        return getCurrentVariant().getPlate().getPlateMode().getKernelFileName();
    }

    public TasplaqVariant createVariant() {
        return new TasplaqVariant(this, generateNextSerial(), 0);
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class TasplaqImporter implements XMLImporter<Tasplaq> {

        public Tasplaq importFromXML(SmartElement xml, ReferenceContainer refMap) throws ReferenceNotFoundException, Exception {
            refMap.addReference("currentModule", "Tasplaq");
            final Tasplaq module = new Tasplaq(null);
            // The variant importer looks the module up under this key, so it has to be registered
            // before any variant is read.
            refMap.addReference("tasplaq", module);
            // Older files use French tag and attribute names; each French name is tried first, and
            // the English one is used otherwise.
            Sequence<SmartElement> variantesXML = xml.getChildren2(xml.childExists2("variante") ? "variante" : "variant");
            for (int i = 0; i < variantesXML.size(); i++) {
                module.addVariant(XMLUtils.importFromXML(TasplaqVariant.class, variantesXML.get(i), refMap));
            }
            module.setCurrentVariant(
                xml.attributeExists2("varianteCourante")
                    ? xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "varianteCourante")
                    : xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
            // A file without nextSerial falls back to the variant count, so a file with three
            // variants gives 3.
            module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
            return module;
        }
    }
}
