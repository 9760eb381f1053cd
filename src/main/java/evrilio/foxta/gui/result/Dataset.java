/*
 * Holds the series of a cross-section in the given order and gives access by index or as a stream;
 * the list passed in is stored as is.
 */
package evrilio.foxta.gui.result;

import java.util.stream.Stream;

import evrilio.common.List2;

/**
 * The series of a cross-section, one per quantity.
 */
public class Dataset {

	private final List2<Series> series;

	public Dataset(final List2<Series> series) {
		this.series = series;
	}

	public int getSeriesCount() {
		return this.series.size();
	}

	public Series getSeries(final int index) {
		return this.series.get(index);
	}

	public Stream<Series> seriesStream() {
		return this.series.stream();
	}
}
