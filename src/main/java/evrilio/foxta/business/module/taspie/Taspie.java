/*
 * Keeps one current Taspie module in a static field, created when the class loads and replaced by
 * createNewTaspie or setModule, and gives the shared module machinery its name, bigram, kernel
 * file and variant factory. The plain constructor calls addVariant with null at once. The XML
 * importer instead uses the constructor with a dummy argument, which does nothing, then adds each
 * imported variant, restores the current variant index and sets the next serial.
 */
package evrilio.foxta.business.module.taspie;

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
 * The Taspie module (a pile, alone or in a network, loaded and settling with its soil), a singleton like Fondprof.
 */
public class Taspie extends AbstractModule<TaspieVariant> implements XMLExportable<Taspie, Taspie.TaspieImporter> {

    /**
     * The single shared instance; getModule returns whatever was stored last, so a caller holding
     * an older reference keeps the previous module.
     */
    private static Taspie module;

    static {
        createNewTaspie();
    }

    public static Taspie createNewTaspie() {
        module = new Taspie();
        return module;
    }

    public static Taspie getModule() {
        return module;
    }

    public static void setModule(Taspie newModule) {
        module = newModule;
    }

    /**
     * Leaves the variants alone, unlike the no-argument constructor, so the importer can fill them
     * from XML.
     */
    private Taspie(Object dummyObject) {
        //read from XML
    }

    private Taspie() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        return true;
    }

    public String getName() {
        return "Taspie"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "TP";
    }

    public static final String KERNEL_FILE_NAME = "taspieplusv3_ldk.exe";

    public String getKernelFileName(VersionType versionType) {
        return KERNEL_FILE_NAME;
    }

    public TaspieVariant createVariant() {
        return new TaspieVariant(this, generateNextSerial());
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class TaspieImporter implements XMLImporter<Taspie> {

        public Taspie importFromXML(SmartElement xml, ReferenceContainer refMap) throws ReferenceNotFoundException, Exception {
            refMap.addReference("currentModule", "Taspie");
            final Taspie module = new Taspie(null);
            // Registered before any variant is read, because TaspieVariantImporter fetches the
            // module back under the key taspie.
            refMap.addReference("taspie", module);
            Sequence<SmartElement> variantsXML = xml.getChildren2("variant");
            for (int i = 0; i < variantsXML.size(); i++) {
                module.addVariant(XMLUtils.importFromXML(TaspieVariant.class, variantsXML.get(i), refMap));
            }
            module.setCurrentVariant(xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
            // When nextSerial is absent, the count of imported variants is used; three variants
            // read give 3.
            module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
            return module;
        }

    }
}
