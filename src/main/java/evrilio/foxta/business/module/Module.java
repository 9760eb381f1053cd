package evrilio.foxta.business.module;

import evrilio.common.xml.XMLExportablePrototype;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.VersionType;

/**
 * Represented the interface common to all modules 
 */
public interface Module<V extends Variant<V>> extends Modifiable, XMLExportablePrototype {

    /**
     * In Fondprof the counter feeds the serial of each new variant.
     */
    public int generateNextSerial();

    public V addVariant(V variant);

    /**
    * Adds a variant at the given index
    */
    public V addVariant(V v, int index);

    public V createVariant();

    /**
    * Clones the current variante
    */
    public V cloneCurrentVariant();

    /**
    * Deletes the current variante
    */
    public V deleteCurrentVariant();

    /**
    * Return the number of variants in this module
    *
    * @return the number of variants in this module
    */
    public int getVariantCount();

    /**
    * Gets the current variant index in the module
    *
    * @return the current variant index in the module
    */
    public int getCurrentVariantIndex();

    /**
    * Gets the current variant
    *
    * @return the current variant
    */
    public V getCurrentVariant();

    /**
    * Sets the current variant index
    */
    public void setCurrentVariant(int variantIndex);

    /**
    * Returns the variant in the module located at the index parameter
    *
    * @return the variant in the module located at the index parameter
    * @param variantIndex int
    */
    public V getVariantAt(int variantIndex);

    /**
    * Returns the index of the Variante v  in the module
    *
    * @return the index of the Variante v in the module
     */
    public int getVariantIndex(V v);

    /**
    * Returns the index of the Variante v  in the module
    *
    * @return the index of the Variante v in the module
     */
    public int getVariantIndex2(Variant<?> v);

    /**
     * Swap two variants given as argument
     * @param v1
     * @param v2
     */
     public void switchVariants(Variant<?> v1, Variant<?> v2);

    /**
    * Tells whether the license is valid for the given version type
    */
    public boolean isLicenseValidFor(VersionType versionType);

    public String getName();

    public String getAdditionalName();

    /**
     * A short module code. Fondprof returns "FP".
     */
    public String getModuleBigram();

    /**
     * The kernel executable can differ by version type. Fondprof uses a separate one for
     * evaluation.
     */
    public String getKernelFileName(VersionType type);

}
