package evrilio.foxta.gui.wizard;

import org.apache.commons.math3.analysis.UnivariateFunction;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;

/**
 * The built-in V–M interaction diagrams of plain concrete inclusions (design strength FCD): with the compressed
 * block carrying V = N_u·x/D over a section of diameter D, M(V) = V·D/2·(1 − V/N_u), N_u = FCD·πD²/4.
 */
public enum TasiriInteractionDiagram {

	DIAMETER_030(0.30), DIAMETER_040(0.40), DIAMETER_050(0.50);

	/**
	 * Design compressive strength of the concrete (kPa).
	 */
	private static final double FCD = 7000;

	private static final int ROW_COUNT = 21;

	private final double diameter;

	TasiriInteractionDiagram(double diameter) {
		this.diameter = diameter;
	}

	/**
	 * M_ir (kN.m) as a function of V_ir (kN), zero outside [0, N_u].
	 */
	public UnivariateFunction getFunction() {
		double nu = FCD * Math.PI * this.diameter * this.diameter / 4;
		return v -> v < 0 || v > nu ? 0 : v * this.diameter / 2 * (1 - v / nu);
	}

	/**
	 * The rows {V_ir, M_ir} from V = 0 to N_u.
	 */
	public double[][] getDiagram() {
		double nu = FCD * Math.PI * this.diameter * this.diameter / 4;
		double[][] rows = new double[ROW_COUNT][];
		for (int i = 0; i < ROW_COUNT; i++) {
			double v = nu * i / (ROW_COUNT - 1);
			rows[i] = new double[] { v, getFunction().value(v) };
		}
		return rows;
	}

	public String toString() {
		return Resource.getLabel("inclusion_beton_non_arme") + " " + GUIFactory.DECIMAL_FORMATTER_00.format(this.diameter) + " m";
	}
}
