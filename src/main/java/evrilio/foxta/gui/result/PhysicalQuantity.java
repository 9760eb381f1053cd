package evrilio.foxta.gui.result;

import java.util.function.ToDoubleFunction;

import evrilio.common.Resource;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.gui.resultpanel.isovalue.IsovalueKey;

/**
 * A quantity of the plate results, with its unit and, for the quantities known at the nodes
 * (RES02), the way to read it from a node result.
 */
public enum PhysicalQuantity implements IsovalueKey {
	FLECHE("m", RES02Decoder.NodeResult::getW),
	TASSEMENT("m", RES02Decoder.NodeResult::getYsol),
	REACTION("kPa", RES02Decoder.NodeResult::getRsol),
	REACTION_APPUIS_SURFACIQUES("kPa", null),
	MOMENT_R("kN.m/ml", null),
	MOMENT_T("kN.m/ml", null),
	MOMENT_X("kN.m/ml", null),
	MOMENT_Y("kN.m/ml", null),
	MOMENT_XY("kN.m/ml", null),
	EFFORT_TRANCHANT("kN/ml", null),
	COEFFICIENT_REACTION("kPa/m", RES02Decoder.NodeResult::getKs),
	TASSEMENT_NOEUDS_IMPOSES("m", null),
	ROTATION_X("rad", RES02Decoder.NodeResult::getThetaX),
	ROTATION_Y("rad", RES02Decoder.NodeResult::getThetaY),
	DISTORTION_ANGULAIRE("rad", null);

	private final Unit unit;
	private ToDoubleFunction<RES02Decoder.NodeResult> valueProvider;

	private PhysicalQuantity(final String rawUnit, final ToDoubleFunction<RES02Decoder.NodeResult> valueProvider) {
		this.unit = new Unit(rawUnit);
		this.valueProvider = valueProvider;
	}

	public Unit getUnit() {
		return this.unit;
	}

	/** Null for the quantities that are not read at the nodes. */
	public ToDoubleFunction<RES02Decoder.NodeResult> getValueProvider() {
		return this.valueProvider;
	}

	public void setValueProvider(final ToDoubleFunction<RES02Decoder.NodeResult> valueProvider) {
		this.valueProvider = valueProvider;
	}

	@Override
	public String getDebugName() {
		return name();
	}

	@Override
	public String toString() {
		return Resource.getLabel(name().toLowerCase());
	}

	/** The unit of a quantity, as written in the result files. */
	public static final class Unit {
		private final String rawUnit;

		private Unit(final String rawUnit) {
			this.rawUnit = rawUnit;
		}

		public String getRawUnit() {
			return this.rawUnit;
		}
	}
}
