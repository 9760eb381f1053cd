package evrilio.foxta.business;

import evrilio.common.Resource;

/**
 * The version the licence gives: complete, LT, piles only, or evaluation.
 */
public enum VersionType {

	COMPLETE, LT, PILES, EVALUATION;

	@Override
	public String toString() {
		return Resource.getLabel("version_" + this.name().toLowerCase());
	}
}
