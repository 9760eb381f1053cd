package evrilio.foxta.business.module.fondprof;

import java.util.List;

import evrilio.common.Resource;
import evrilio.common.SmartList;

/**
 * Pile classes of NF P 94-262 (EC7), with the base resistance factors k_p,max and k_c,max (reached
 * for D_ef/B >= 5), one per soil class, in the order of the soil type enums.
 */
public enum EC7PileClass {

	CLASSE_1(new double[] { 1.15, 1.1, 1.0, 1.45, 1.45, 1.45 }, new double[] { 0.4, 0.3, 0.2, 0.3, 0.3, 0.3 }),
	CLASSE_2(new double[] { 1.3, 1.65, 1.6, 1.6, 1.6, 2.0 }, new double[] { 0.45, 0.3, 0.25, 0.3, 0.3, 0.3 }),
	CLASSE_3(new double[] { 1.55, 3.2, 2.35, 2.1, 2.1, 2.1 }, new double[] { 0.55, 0.55, 0.5, 0.45, 0.45, 0.45 }),
	CLASSE_4(new double[] { 1.35, 3.1, 2.3, 2.3, 2.3, 2.3 }, new double[] { 0.45, 0.4, 0.4, 0.4, 0.4, 0.4 }),
	CLASSE_5(new double[] { 1.0, 1.9, 1.4, 1.4, 1.4, 1.2 }, new double[] { 0.35, 0.3, 0.25, 0.15, 0.15, 0.15 }),
	CLASSE_6(new double[] { 1.2, 3.1, 1.7, 2.2, 2.2, 1.5 }, new double[] { 0.4, 0.4, 0.4, 0.35, 0.35, 0.35 }),
	CLASSE_7(new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, 1.2 }, new double[] { 0.35, 0.25, 0.15, 0.15, 0.15, 0.15 }),
	CLASSE_8(new double[] { 1.15, 1.1, 1.0, 1.45, 1.45, 1.45 }, new double[] { 0.45, 0.3, 0.2, 0.3, 0.3, 0.3 });

	private final double[] kpMax;

	private final double[] kcMax;

	private EC7PileClass(double[] kpMax, double[] kcMax) {
		this.kpMax = kpMax;
		this.kcMax = kcMax;
	}

	public double getKpMax(EC7PressiometricalSoilType soilType) {
		return this.kpMax[soilType.ordinal()];
	}

	public double getKcMax(EC7PenetrometricalSoilType soilType) {
		return this.kcMax[soilType.ordinal()];
	}

	/** The interpolation below D_ef/B = 5, and a warning when k_p does not grow with the embedment. */
	public Iterable<Comment> getKpMaxComments(EC7PressiometricalSoilType soilType) {
		List<Comment> comments = new SmartList<>();
		comments.add(new Comment(Resource.getLabel("ec7_commentaire_kp"), Comment.INFORMATION));
		if (getKpMax(soilType) == 1.0) {
			comments.add(new Comment(Resource.getLabel("ec7_commentaire_kp_constant"), Comment.WARNING));
		}
		return comments;
	}

	public Iterable<Comment> getKcMaxComments(EC7PenetrometricalSoilType soilType) {
		List<Comment> comments = new SmartList<>();
		comments.add(new Comment(Resource.getLabel("ec7_commentaire_kc"), Comment.INFORMATION));
		return comments;
	}

	public String toString() {
		return String.valueOf(ordinal() + 1);
	}
}
