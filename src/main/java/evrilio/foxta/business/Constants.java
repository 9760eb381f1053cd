package evrilio.foxta.business;

import evrilio.common.Resource;

/**
 * Constants of the Tasplaq calculation options.
 */
public class Constants {

	public static final int TYPE_IMPRESSION_REDUITE = 0;

	public static final int TYPE_IMPRESSION_COMPLETE = 1;

	/**
	 * The label of a print type of the kernel listing.
	 */
	public static String getTypeImpression(int typeImpression) {
		return Resource.getLabel(typeImpression == TYPE_IMPRESSION_COMPLETE ? "impression_complete" : "impression_reduite");
	}
}
