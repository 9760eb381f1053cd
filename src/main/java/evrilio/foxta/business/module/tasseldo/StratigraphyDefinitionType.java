/*
 * Lists the two ways to define the stratigraphy, by layers or by surveys, each displayed through
 * its resource label.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.Resource;

public enum StratigraphyDefinitionType {

	BY_LAYERS("par_couches"), BY_SURVEYS("par_sondages");

	private final String labelKey;

	private StratigraphyDefinitionType(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(this.labelKey);
	}
}
