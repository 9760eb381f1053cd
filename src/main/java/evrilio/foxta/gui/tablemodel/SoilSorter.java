package evrilio.foxta.gui.tablemodel;

import java.util.Comparator;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;

/**
 * Sorts soil layers on their base level, from the top (highest level) down.
 */
public class SoilSorter implements DirectTableModel.Sorter<Double> {
	private final int column;

	public SoilSorter(int column) {
		this.column = column;
	}

	public String getName() {
		return Resource.getLabel("tri_par_cote");
	}

	public int getColumnToSort() {
		return this.column;
	}

	public Comparator<Double> getComparator() {
		return Comparator.reverseOrder();
	}
}
