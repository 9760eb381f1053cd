/*
 * Holds one product available through a license key: its key id, type string, product id and name,
 * license manager, and an optional validity window given as a start time and a duration in
 * milliseconds. The product type is resolved on each call through ProductType with the stored
 * manager. The stop date and expiry are derived from the window. toString builds the label shown
 * for the product. compareTo orders products by a score, so the preferred license sorts first.
 */
package evrilio.foxta.gui;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import evrilio.common.Resource;
import evrilio.foxta.business.Manager;

public class AvailableProduct implements Comparable<AvailableProduct> {

	private final long keyId;
	private final String type;
	private final int productId;
	private final String productName;
	private final LicenseManager licenseManager;
	private final long timeStart;
	private final long totalTime;
	private final Manager manager;

	public AvailableProduct(long keyId, String type, int productId, String productName, LicenseManager licenseManager, Manager manager) {
		// The window is set to 0 and 0, which counts as known because both values are >= 0. The
		// stop time is then the epoch, so isExpired() returns true. Only negative values mean "no
		// window".
		this(keyId, type, productId, productName, licenseManager, 0, 0, manager);
	}

	public AvailableProduct(long keyId, String type, int productId, String productName, LicenseManager licenseManager, long timeStart, long totalTime, Manager manager) {
		this.keyId = keyId;
		this.type = type;
		this.productId = productId;
		this.productName = productName;
		this.licenseManager = licenseManager;
		this.timeStart = timeStart;
		this.totalTime = totalTime;
		this.manager = manager;
	}

	public long getKeyId() {
		return keyId;
	}

	public String getType() {
		return type;
	}

	public int getProductId() {
		return productId;
	}

	public ProductType getProductType() {
		return ProductType.getProductType(productId, manager);
	}

	public String getProductName() {
		return productName;
	}

	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	public long getTimeStart() {
		return timeStart;
	}

	/**
	 * A negative start means no start date, so the method returns null.
	 */
	public Date getTimeStartAsDate() {
		if (timeStart >= 0)
			return new Date(timeStart);
		else
			return null;
	}

	public long getTotalTime() {
		return totalTime;
	}

	/**
	 * If either part is negative the stop time is unknown and -1 is returned; for example, start
	 * 1000 and total 500 give 1500.
	 */
	public long getTimeStop() {
		if (timeStart >= 0 && totalTime >= 0)
			return timeStart + totalTime;
		else
			return -1;
	}

	public Date getTimeStopAsDate() {
		long timeStop = getTimeStop();
		if (timeStop >= 0)
			return new Date(timeStop);
		else
			return null;
	}

	/**
	 * A product with an unknown stop time never counts as expired.
	 */
	public boolean isExpired() {
		long timeStop = getTimeStop();
		if (timeStop >= 0)
			return (timeStop < System.currentTimeMillis());
		else
			return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The NULL_LICENSE_MANAGER sentinel is tested first so isDistant() is never called on it.
		// Only distant managers add a "hostname / " prefix.
		if (licenseManager != LicenseManager.NULL_LICENSE_MANAGER && licenseManager.isDistant()) {
			builder.append(licenseManager.getHostname());
			builder.append(" / ");
		}
		builder.append(keyId);
		builder.append(" / ");
		builder.append(getProductType().toString());

		// The expiry date is appended only for evaluation types with a known stop time. It uses a
		// MEDIUM date format in French when the manager's language is "FR" and in English
		// otherwise.
		if (getProductType().isEvaluation()) {
			if (getTimeStop() >= 0) {
				if (getTimeStopAsDate() != null) {
					builder.append(" / ");
					builder.append(Resource.getLabel("expire_le_") + " "
							+ DateFormat.getDateInstance(DateFormat.MEDIUM, manager.getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH).format(getTimeStopAsDate()));
					if (isExpired())
						builder.append(" (" + Resource.getLabel("expiree") + ")");
				}
			}
		}

		return builder.toString();
	}

	@Override
	public int compareTo(AvailableProduct o) {
		// Ascending score, so a lower score sorts earlier.
		return Integer.compare(getScore(), o.getScore());
	}

	/**
	 * Scores: professional and complete scores 1 with a local license and 2 otherwise;
	 * professional and not complete scores 3 or 4 the same way; anything else scores 5, or 6 once
	 * expired.
	 */
	private int getScore() {
		ProductType productType = getProductType();
		if (productType.isProfessional()) {
			if (productType.isComplete()) {
				return (licenseManager != LicenseManager.NULL_LICENSE_MANAGER && licenseManager.isLocal()) ? 1 : 2;
			} else {
				return (licenseManager != LicenseManager.NULL_LICENSE_MANAGER && licenseManager.isLocal()) ? 3 : 4;
			}
		} else {
			return isExpired() ? 6 : 5;
		}
	}

}
