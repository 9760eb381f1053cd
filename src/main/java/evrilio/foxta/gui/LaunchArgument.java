/*
 * Pairs a launch switch with its value, and the one-argument constructor uses "-open" as the
 * switch.
 */
package evrilio.foxta.gui;

public class LaunchArgument {

	private final String commutator;
	private final String parameter;
	
	public static final String DEFAULT_COMMUTATOR = "-open";
	
	public LaunchArgument(String parameter) {
		this.commutator = DEFAULT_COMMUTATOR;
		this.parameter = parameter;
	}
	
	public LaunchArgument(String commutator, String parameter) {
		this.commutator = commutator;
		this.parameter = parameter;
	}
	
	public String getCommutator() {
		return this.commutator;
	}
	
	public String getParameter() {
		return this.parameter;
	}
	
}
