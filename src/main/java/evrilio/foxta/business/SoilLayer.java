package evrilio.foxta.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;
import evrilio.foxta.business.module.semiprof.TangentialSoilType;

/**
 * A soil layer of a terrain; each module adds the properties its kernel reads.
 */
public interface SoilLayer extends Modifiable {

	String getName();

	/**
	 * Pressiometric limit pressure (kPa).
	 */
	double getLimitPressure();

	/**
	 * Limit lateral friction (kPa).
	 */
	double getLimitFriction();

	// Piecoef: the p-y law of the layer, by pieces.
	int getPieceCount();

	Piece getPiece(int index);

	void addPiece(Piece piece);

	void removePiece(int index);

	/** Piecoef: soil displacement (m) the layer imposes on the pile. */
	double getGz();

	/**
	 * Soil type of the Semiprof tables: the tangential soil types, under the layer's own name.
	 */
	enum SoilType implements XMLExportableEnum<SoilType> {

		FINE_SOIL(TangentialSoilType.SOLS_FINS), GRANULAR_SOIL(TangentialSoilType.SOLS_GRANULAIRES);

		private final TangentialSoilType tangentialSoilType;

		SoilType(TangentialSoilType tangentialSoilType) {
			this.tangentialSoilType = tangentialSoilType;
		}

		public TangentialSoilType getTangentialSoilType() {
			return this.tangentialSoilType;
		}

		public String toString() {
			return this.tangentialSoilType.toString();
		}
	}

	// Semiprof: colour, front (pressiometric, penetrometric or reaction laws on X and Y) and tangential data.
	java.awt.Color getColor();

	double getYoungModulus();

	double getCreepPressure();

	double getRheologicalCoefficient();

	double getPenetrometricalPointResistance();

	SoilType getSoilType();

	double getKf1X();

	double getPf1X();

	double getKf2X();

	double getPf2X();

	double getKf1Y();

	double getPf1Y();

	double getKf2Y();

	double getPf2Y();

	double getKt1();

	double getPt1();

	double getKt2();

	double getPt2();

	// Taspie: soil behaviour and its origin, pile along the layer, assisted friction law and negative friction.
	enum BehaviorType {
		ELASTICAL("tassement_elastique"), OEDOMETRICAL("tassement_oedometrique");

		private final String labelKey;

		BehaviorType(String labelKey) {
			this.labelKey = labelKey;
		}

		public String toString() {
			return Resource.getLabel(this.labelKey);
		}
	}

	enum LayerOrigin {

		NATURAL(1, "origine_naturelle"), EMBANKMENT(2, "origine_remblai");

		private final int code;

		private final String labelKey;

		LayerOrigin(int code, String labelKey) {
			this.code = code;
			this.labelKey = labelKey;
		}

		public String toString() {
			return Resource.getLabel(this.labelKey);
		}

		public int getCode() {
			return this.code;
		}
	}

	int getSubdivisionsCount();

	BehaviorType getBehaviorType();

	double getPoissonCoefficient();

	double getCompressibilityCoefficientInRecompression();

	double getVirginCompressibilityCoefficient();

	double getOverconsolidationCoefficient();

	double getVolumicWeight();

	LayerOrigin getLayerOrigin();

	double getCohesion();

	double getFrictionAngle();

	double getPileModule();

	double getPileDiameter();

	double getPileSection();

	double getPilePerimeter();

	/** Piecoef: diameter (m) of the hole bored for the pile in the layer. */
	double getHoleDiameter();

	/** Tasplan: slope (along x) of the layer's modulus. */
	double getXSlope();

	double getKf1();

	double getKf2();

	evrilio.foxta.business.module.taspie.QsnMode getQsnMode();

	void setQsnMode(evrilio.foxta.business.module.taspie.QsnMode qsnMode);

	double getQsn();

	void setQsn(double qsn);

	double getKTanDelta();

	void setKTanDelta(double kTanDelta);

	// Fondprof: EC7 soil types and base resistance factors (EC7KpcWizard).
	evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType getPressiometricalSoilType();

	void setPressiometricalSoilType(evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType soilType);

	evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType getPenetrometricalSoilType();

	void setPenetrometricalSoilType(evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType soilType);

	double getPressiometricalBearingCoefficient();

	void setPressiometricalBearingCoefficient(double kp);

	double getMinimalBearingCoefficient();

	void setMinimalBearingCoefficient(double kcMin);

	double getMaximalBearingCoefficient();

	void setMaximalBearingCoefficient(double kcMax);
}
