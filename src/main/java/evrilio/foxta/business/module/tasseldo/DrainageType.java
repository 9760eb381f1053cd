/*
 * Names the two drainage mesh layouts a Tasseldo case can choose, each shown by the localized
 * label of its resource key.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.Resource;

public enum DrainageType {

	SQUARE_MESH("maillage_carre"), TRIANGULAR_MESH("maillage_triangulaire");

	private final String labelKey;

	private DrainageType(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(this.labelKey);
	}
}
