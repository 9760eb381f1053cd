/*
 * Builds a progress history from the time elapsed since construction. Each read adds any missing
 * lines, one per 500 ms cycle, and stop freezes the history.
 */
package evrilio.foxta.business.module;

import java.util.ArrayList;
import java.util.List;

import evrilio.common.Resource;
import evrilio.foxta.business.HistoryLine;

/**
 * Progress of a running calculation: one history line per elapsed cycle, until stopped.
 */
public class CalculationAnimation {

	private static final int CYCLE_DELAY = 500;

	private final List<HistoryLine> historyLines = new ArrayList<>();

	private final long startTime = System.currentTimeMillis();

	private boolean stopped;

	private synchronized void update() {
		// The loop catches up on all missed cycles at once. After 1.3 s it holds two lines, at 0.5
		// s and 1.0 s. Being synchronized keeps concurrent reads from adding duplicate lines.
		while (!this.stopped && this.historyLines.size() < (System.currentTimeMillis() - this.startTime) / CYCLE_DELAY) {
			this.historyLines.add(new HistoryLine(Resource.getLabel("calcul_en_cours") + " " + (this.historyLines.size() + 1) * CYCLE_DELAY / 1000.0 + " s"));
		}
	}

	/**
	 * Changes with each new history line.
	 */
	public long getLastChange() {
		update();
		return this.historyLines.size();
	}

	public List<HistoryLine> getHistoryLines() {
		update();
		// The live list is returned, and later reads keep appending to it.
		return this.historyLines;
	}

	public int getCycleDelay() {
		return CYCLE_DELAY;
	}

	public synchronized void stop() {
		this.stopped = true;
	}
}
