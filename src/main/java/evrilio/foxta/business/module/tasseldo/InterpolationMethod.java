/*
 * Lists the two interpolation choices, linear or not, each displayed through the localized label
 * of its resource key.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.Resource;

public enum InterpolationMethod {

	NON_LINEAR("interpolation_non_lineaire"), LINEAR("interpolation_lineaire");

	private final String labelKey;

	private InterpolationMethod(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(this.labelKey);
	}
}
