/*
 * Lists the two settlement calculations, oedometric or elastic, each displayed through its
 * resource key's localized label.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.Resource;

public enum SettlementType {

	OEDOMETRIC("tassement_oedometrique"), ELASTIC("tassement_elastique");

	private final String labelKey;

	private SettlementType(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(this.labelKey);
	}
}
