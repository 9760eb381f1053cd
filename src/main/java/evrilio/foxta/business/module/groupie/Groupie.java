/*
 * Holds the single Groupie module in a static field and gives it its identity. The field is filled
 * at class load and can be replaced through setModule or createNewGroupie. The kernel executable
 * depends on whether the current variant is in advanced mode, not on the version type. A fresh
 * module starts with one variant. The nested importer registers the module under "groupie" before
 * importing variants, then restores the current variant index and the serial counter.
 */
package evrilio.foxta.business.module.groupie;

import evrilio.common.Sequence;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.AbstractModule;

public class Groupie extends AbstractModule<GroupieVariant> implements XMLExportable<Groupie, Groupie.GroupieImporter> {

    /**
     * Shared instance returned by getModule. Both createNewGroupie and setModule overwrite it.
     */
    private static Groupie module;

    static {
        createNewGroupie();
    }

    public static Groupie createNewGroupie() {
        module = new Groupie();
        return module;
    }

    public static Groupie getModule() {
        return module;
    }

    public static void setModule(Groupie newModule) {
        module = newModule;
    }

    /**
     * Used only by the importer. It adds no variant, because the variants come from the XML.
     */
    private Groupie(Object dummyObject) {
        //read from XML
    }

    private Groupie() {
        addVariant(null);
    }

    public boolean isLicenseValidFor(VersionType versionType) {
        return true;
    }

    public String getName() {
        return "Groupie"; // NOI18N
    }

    public String getAdditionalName() {
        return ""; // NOI18N
    }

    public String getModuleBigram() {
        return "GP";
    }

    public static final String KERNEL_FILE_NAME = "groupie_ldk.exe";

    /**
     * The non-linear kernel of the advanced mode.
     */
    public static final String PLUS_KERNEL_FILE_NAME = "groupieplus_ldk.exe";

    /**
     * The kernel of the current variant, the one being calculated.
     */
    public String getKernelFileName(VersionType versionType) {
        // The versionType argument is ignored. For example, a current variant in advanced mode
        // gives groupieplus_ldk.exe, and any other gives groupie_ldk.exe. The current variant must
        // therefore be the one being run when this is called.
        return getCurrentVariant().isAdvancedMode() ? PLUS_KERNEL_FILE_NAME : KERNEL_FILE_NAME;
    }

    public GroupieVariant createVariant() {
        return new GroupieVariant(this, generateNextSerial(), 0);
    }

    public SmartElement exportToXML(String tagName) {
        return exportToXMLImpl(tagName);
    }

    public static class GroupieImporter implements XMLImporter<Groupie> {

        public Groupie importFromXML(SmartElement xml, ReferenceContainer refMap) throws Exception {
            refMap.addReference("currentModule", "Groupie");
            final Groupie module = new Groupie(null);
            // This must come before the variant loop so that variant importers can find the module
            // under the key "groupie".
            refMap.addReference("groupie", module);
            Sequence<SmartElement> variantsXML = xml.getChildren2("variant");
            for (int i = 0; i < variantsXML.size(); i++) {
                module.addVariant(XMLUtils.importFromXML(GroupieVariant.class, variantsXML.get(i), refMap));
            }
            // This runs after all variants are added, so the stored index refers to the imported
            // list.
            module.setCurrentVariant(xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
            // Unlike Fondsup's importer, no fallback value is passed for nextSerial here.
            module.nextSerial = xml.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial");
            return module;
        }

    }
}
