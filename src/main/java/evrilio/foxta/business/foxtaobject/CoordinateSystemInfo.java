/*
 * An immutable description of a view's axes: the kind of system, the kind of each axis, their
 * labels and the graphical bounds. All are fixed at construction and only read afterwards. The
 * constructor is package-private, so code outside the package builds one through
 * CoordinateSystemInfoBuilder.
 */
package evrilio.foxta.business.foxtaobject;

import evrilio.common.GraphicalBounds;

/**
 * The axes drawn around a view of a data panel: which axes, their direction, their labels and the bounds shown.
 */
public class CoordinateSystemInfo {

	public enum CoordinateSystemType {
		VERTICAL, HORIZONTAL_AND_VERTICAL
	}

	public enum HorizontalCoordinateSystemType {
		N_A, INCREASING_AXIS
	}

	public enum VerticalCoordinateSystemType {
		INCREASING_AXIS
	}

	private final CoordinateSystemType coordinateSystemType;

	private final HorizontalCoordinateSystemType horizontalCoordinateSystemType;

	private final VerticalCoordinateSystemType verticalCoordinateSystemType;

	private final String horizontalLabel;

	private final String verticalLabel;

	/**
	 * The bounds and labels are kept as passed, by reference, not copied.
	 */
	private final GraphicalBounds graphicalBounds;

	/**
	 * Takes every value as given without checks; any of them may be null, as the builder passes
	 * unset values.
	 */
	CoordinateSystemInfo(CoordinateSystemType coordinateSystemType, HorizontalCoordinateSystemType horizontalCoordinateSystemType,
			VerticalCoordinateSystemType verticalCoordinateSystemType, String horizontalLabel, String verticalLabel, GraphicalBounds graphicalBounds) {
		this.coordinateSystemType = coordinateSystemType;
		this.horizontalCoordinateSystemType = horizontalCoordinateSystemType;
		this.verticalCoordinateSystemType = verticalCoordinateSystemType;
		this.horizontalLabel = horizontalLabel;
		this.verticalLabel = verticalLabel;
		this.graphicalBounds = graphicalBounds;
	}

	public CoordinateSystemType getCoordinateSystemType() {
		return this.coordinateSystemType;
	}

	public HorizontalCoordinateSystemType getHorizontalCoordinateSystemType() {
		return this.horizontalCoordinateSystemType;
	}

	public VerticalCoordinateSystemType getVerticalCoordinateSystemType() {
		return this.verticalCoordinateSystemType;
	}

	public String getHorizontalLabel() {
		return this.horizontalLabel;
	}

	public String getVerticalLabel() {
		return this.verticalLabel;
	}

	public GraphicalBounds getGraphicalBounds() {
		return this.graphicalBounds;
	}
}
