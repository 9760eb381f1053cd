/*
 * Lists the linear and non-linear soil behaviours, each shown through the localized label of its
 * resource key.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.Resource;

public enum TasseldoBehaviorType {

	LINEAR("comportement_lineaire"), NON_LINEAR("comportement_non_lineaire");

	private final String labelKey;

	private TasseldoBehaviorType(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(this.labelKey);
	}
}
