package evrilio.foxta.business;

/**
 * One line of the kernel's progress, shown while it runs.
 */
public class HistoryLine {

	private final String text;

	public HistoryLine(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}
}
