// Stand-in for the licence key vendor's Java binding Aladdin.Hasp (not available): it answers as when no key and no licence manager is found.
package Aladdin;

public class Hasp {
	/** Status the caller reads as "no key / no licence manager" (HASP_CONTAINER_NOT_FOUND there). */
	private static final int NOTHING_FOUND = 50;

	private int lastError;

	public Hasp(long feature) {}

	public String getInfo(String scope, String format, String vendorCode) {
		this.lastError = NOTHING_FOUND;
		return null;
	}

	public int getLastError() {
		return this.lastError;
	}

	public void logout() {}
}
