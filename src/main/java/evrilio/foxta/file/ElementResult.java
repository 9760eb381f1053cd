package evrilio.foxta.file;

import java.util.stream.Stream;

import evrilio.foxta.business.Tuple3D;

/**
 * Values of one element at its ranks (1-based).
 */
public interface ElementResult {

	int getIdentifier();

	int getRankCount();

	double getX(int rank);

	double getY(int rank);

	double getValue(int rank);

	Stream<? extends Tuple3D> getPoint3DStream();
}
