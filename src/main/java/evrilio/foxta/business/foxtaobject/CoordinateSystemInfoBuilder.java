/*
 * Collects the six values of a CoordinateSystemInfo through chained setters, each of which returns
 * the builder, and build hands them to the constructor. Any value that is never set is null in the
 * result. build can be called more than once, each time giving a new object with the values set so
 * far, so one builder can produce variants.
 */
package evrilio.foxta.business.foxtaobject;

import evrilio.common.GraphicalBounds;

/**
 * Builds a CoordinateSystemInfo.
 */
public class CoordinateSystemInfoBuilder {

	private CoordinateSystemInfo.CoordinateSystemType coordinateSystemType;

	private CoordinateSystemInfo.HorizontalCoordinateSystemType horizontalCoordinateSystemType;

	private CoordinateSystemInfo.VerticalCoordinateSystemType verticalCoordinateSystemType;

	private String horizontalLabel;

	private String verticalLabel;

	private GraphicalBounds graphicalBounds;

	/**
	 * Each call returns a fresh builder with every value null.
	 */
	public static CoordinateSystemInfoBuilder instance() {
		return new CoordinateSystemInfoBuilder();
	}

	public CoordinateSystemInfoBuilder setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType coordinateSystemType) {
		this.coordinateSystemType = coordinateSystemType;
		return this;
	}

	public CoordinateSystemInfoBuilder setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType horizontalCoordinateSystemType) {
		this.horizontalCoordinateSystemType = horizontalCoordinateSystemType;
		return this;
	}

	public CoordinateSystemInfoBuilder setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType verticalCoordinateSystemType) {
		this.verticalCoordinateSystemType = verticalCoordinateSystemType;
		return this;
	}

	public CoordinateSystemInfoBuilder setHorizontalLabel(String horizontalLabel) {
		this.horizontalLabel = horizontalLabel;
		return this;
	}

	public CoordinateSystemInfoBuilder setVerticalLabel(String verticalLabel) {
		this.verticalLabel = verticalLabel;
		return this;
	}

	public CoordinateSystemInfoBuilder setGraphicalBounds(GraphicalBounds graphicalBounds) {
		this.graphicalBounds = graphicalBounds;
		return this;
	}

	public CoordinateSystemInfo build() {
		// The arguments follow the constructor's order; the two labels are both strings, so
		// swapping them would still compile.
		return new CoordinateSystemInfo(this.coordinateSystemType, this.horizontalCoordinateSystemType, this.verticalCoordinateSystemType,
				this.horizontalLabel, this.verticalLabel, this.graphicalBounds);
	}
}
