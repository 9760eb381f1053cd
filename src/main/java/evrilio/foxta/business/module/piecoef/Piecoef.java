/*
 * Keeps one static Piecoef instance, created with one default variant when the class loads and
 * replaceable through createNewPiecoef or setModule. The module has a fixed name, bigram and
 * kernel executable, and it accepts every version type. PiecoefImporter builds a module without
 * the default variant, registers it in the reference map and adds each "variant" child. It then
 * restores the current variant index and the next serial.
 */
package evrilio.foxta.business.module.piecoef;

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
 * The Piecoef module (piles under lateral load, with p-y laws by pieces), a singleton like Fondprof.
 */
public class Piecoef extends AbstractModule<PiecoefVariant> implements XMLExportable<Piecoef, Piecoef.PiecoefImporter> {

    private static Piecoef module;

    static {
        // Runs once at class load, so getModule returns a module even before any call to
        // createNewPiecoef.
        createNewPiecoef();
    }

    public static Piecoef createNewPiecoef() {
        module = new Piecoef();
        return module;
    }

    public static Piecoef getModule() {
        return module;
    }

    public static void setModule(Piecoef newModule) {
        module = newModule;
    }

    /**
     * Used only by the importer; it skips addVariant, so the module holds only the variants read
     * from XML.
     */
    private Piecoef(Object dummyObject) {
        //read from XML
    }

    private Piecoef() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        return true;
    }

    public String getName() {
        return "Piecoef"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "PC";
    }

    public static final String KERNEL_FILE_NAME = "piecoefplus_ldk.exe";

    public String getKernelFileName(VersionType versionType) {
        return KERNEL_FILE_NAME;
    }

    public PiecoefVariant createVariant() {
        return new PiecoefVariant(this, generateNextSerial());
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class PiecoefImporter implements XMLImporter<Piecoef> {

        public Piecoef importFromXML(SmartElement xml, ReferenceContainer refMap) throws ReferenceNotFoundException, Exception {
            // Both references are added before any variant is read, because PiecoefVariantImporter
            // fetches the module under "piecoef".
            refMap.addReference("currentModule", "Piecoef");
            final Piecoef module = new Piecoef(null);
            refMap.addReference("piecoef", module);
            Sequence<SmartElement> variantsXML = xml.getChildren2("variant");
            for (int i = 0; i < variantsXML.size(); i++) {
                module.addVariant(XMLUtils.importFromXML(PiecoefVariant.class, variantsXML.get(i), refMap));
            }
            // The current index refers to the variants just added, so it is set after the loop;
            // nextSerial is restored so createVariant continues the saved numbering. The module is
            // returned without being installed; setModule does that.
            module.setCurrentVariant(xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
            module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial");
            return module;
        }
    }
}
