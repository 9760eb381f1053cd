package evrilio.foxta.business.foxtaobject;

import smile.interpolation.Interpolation2D;
import smile.math.rbf.RadialBasisFunction;

/**
 * Radial basis function interpolation of scattered (x, y) values, handed on to Smile's
 * n-dimensional one.
 */
public class RBFInterpolation implements Interpolation2D {

	private final smile.interpolation.RBFInterpolation interpolation;

	public RBFInterpolation(double[][] x, double[] y, RadialBasisFunction rbf) {
		this.interpolation = new smile.interpolation.RBFInterpolation(x, y, rbf);
	}

	public double interpolate(double x1, double x2) {
		return this.interpolation.interpolate(x1, x2);
	}
}
