package evrilio.foxta.gui;

import evrilio.common.Resource;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.VersionType;

/**
 * The FoXta products a licence key can hold. Which licence product id is which product is a
 * setting of the Manager.
 */
public enum ProductType {

	EVALUATION(true, false, true, VersionType.EVALUATION),
	MONOPOST(false, true, true, VersionType.COMPLETE),
	RESEAU(false, true, false, VersionType.COMPLETE),
	LT_MONOPOST(false, true, true, VersionType.LT),
	LT_RESEAU(false, true, false, VersionType.LT),
	PILES_MONOPOST(false, true, true, VersionType.PILES),
	PILES_RESEAU(false, true, false, VersionType.PILES);

	private final boolean evaluation;
	private final boolean professional;
	private final boolean monopost;
	private final VersionType versionType;

	private ProductType(boolean evaluation, boolean professional, boolean monopost, VersionType versionType) {
		this.evaluation = evaluation;
		this.professional = professional;
		this.monopost = monopost;
		this.versionType = versionType;
	}

	/** The product of a licence product id, or null for a product that is not FoXta's. */
	public static ProductType getProductType(int productId, Manager manager) {
		String name = manager.getProductTypeName(productId);
		for (ProductType productType : values())
			if (productType.name().equals(name))
				return productType;
		return null;
	}

	public static boolean isFoxtaProductId(int productId, Manager manager) {
		return getProductType(productId, manager) != null;
	}

	public boolean isEvaluation() {
		return this.evaluation;
	}

	public boolean isProfessional() {
		return this.professional;
	}

	/** Whether the product gives every module (neither LT nor piles only). */
	public boolean isComplete() {
		return this.versionType == VersionType.COMPLETE;
	}

	/** A key for one computer, as opposed to a network key. */
	public boolean isMonopost() {
		return this.monopost;
	}

	public VersionType getVersionType() {
		return this.versionType;
	}

	@Override
	public String toString() {
		return Resource.getLabel("produit_" + this.name().toLowerCase());
	}
}
