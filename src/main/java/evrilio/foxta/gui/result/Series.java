/*
 * Pairs a quantity with its fragments, each a continuous run of points. The list may be empty, for
 * example when the quantity cannot be read at the nodes. The list passed in is stored as is and
 * read by index or as a stream.
 */
package evrilio.foxta.gui.result;

import java.util.stream.Stream;

import evrilio.common.List2;

/**
 * The values of one quantity along a section, possibly in several fragments.
 */
public class Series {

	private final PhysicalQuantity physicalQuantity;
	private final List2<SeriesFragment> fragments;

	public Series(final PhysicalQuantity physicalQuantity, final List2<SeriesFragment> fragments) {
		this.physicalQuantity = physicalQuantity;
		this.fragments = fragments;
	}

	public PhysicalQuantity getPhysicalQuantity() {
		return this.physicalQuantity;
	}

	public int getFragmentCount() {
		return this.fragments.size();
	}

	public SeriesFragment getFragment(final int index) {
		return this.fragments.get(index);
	}

	public Stream<SeriesFragment> getFragmentStream() {
		return this.fragments.stream();
	}
}
