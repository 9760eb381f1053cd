package evrilio.foxta.gui;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * A licence manager seen on the network. NULL_LICENSE_MANAGER stands for keys seen without one,
 * which are on this computer.
 */
public class LicenseManager {

	public static final LicenseManager NULL_LICENSE_MANAGER = new LicenseManager("", "localhost", "");

	private final String id;
	private final String hostname;
	private final String ip;

	public LicenseManager(String id, String hostname, String ip) {
		this.id = id;
		this.hostname = hostname;
		this.ip = ip;
	}

	public String getId() {
		return this.id;
	}

	public String getHostname() {
		return this.hostname;
	}

	public String getIp() {
		return this.ip;
	}

	/** Whether the manager runs on this computer: its address is a loopback or one of ours. */
	public boolean isLocal() {
		try {
			InetAddress address = InetAddress.getByName(this.ip);
			return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isDistant() {
		return !this.isLocal();
	}
}
