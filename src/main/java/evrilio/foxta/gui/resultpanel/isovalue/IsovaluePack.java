package evrilio.foxta.gui.resultpanel.isovalue;

import java.util.function.BooleanSupplier;

import evrilio.common.AtomicDouble;
import evrilio.common.mesh.IsovalueZoneMap;

/**
 * The colour bands of one result over a mesh, compiled for one colour range.
 */
public interface IsovaluePack<K extends IsovalueKey> {
	K getKey();

	IsovalueResultContainer getIsovalueResultContainer();

	String getUnits();

	String getName();

	IsovalueZoneMap getIsovalueZoneMap();

	ColorRange getColorRange();

	boolean isPartiallyRenderable();

	boolean isOptimizedForRendering();

	boolean isConformWithColorRange(ColorRange colorRange);

	void compileIsovalue(AtomicDouble percentage, BooleanSupplier stopped);

	void optimizeIsovalue(AtomicDouble percentage, BooleanSupplier stopped);
}
