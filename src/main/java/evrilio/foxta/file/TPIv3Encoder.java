/*
 * Writes a TaspieVariant to a tab-separated text file, one record per line through writeln, in a
 * fixed sequence. A header of global options comes first. Then come four blocks, each prefixed by
 * the soil layer count: soil, pile stiffness and geometry, lateral friction and negative friction.
 * After them come the tip law, imposed settlements, deep layer, loading and geogrid records. The
 * private helpers each build or write the record for one layer index i, reading the shared variant
 * field. Values that don't apply to the current pile mode are written as 0 so the line keeps its
 * column count.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.taspie.LateralFrictionMobilisationLaw;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.SettlementLevel;
import evrilio.foxta.business.module.taspie.TaspieVariant;

/**
 * Encodeur du fichier en entrée du calcul avec Taspie.<br>
 * Version 3 du format.<br>
 */
public class TPIv3Encoder extends Encoder<TaspieVariant> {

	/**
	 * Constructeur de l'encodeur.
	 * 
	 * @param variant
	 *            variante à encoder.
	 */
	public TPIv3Encoder(final TaspieVariant variant) {
		super(variant);
	}

	/**
	 * @see evrilio.foxta.file.Encoder#encode(java.io.File)
	 * @throws IOException
	 *             en cas d'écriture impossible.
	 */
	@Override
	public void encode(final File fichier) throws IOException {
		if (!fichier.exists()) {
			fichier.createNewFile();
		}
		// FileWriter replaces any existing content. The finally block closes the writer even when
		// a getter or a write fails.
		BufferedWriter bw = new BufferedWriter(new FileWriter(fichier));
		try {

			String ligne;
			Pile pieu = variant.getPile();

			// Mode-dependent fields are zeroed rather than dropped. The deep layer flag is 1 only
			// when activated and the mode is not SINGLE_PILE. Inclination is written only for
			// SINGLE_PILE. The constraint type is written only for PILE_ON_INFINITE_NETWORK. The
			// last field is inverted: "0" when the free displacement increment is active.
			ligne = (variant.getTerrain().getReferenceCotation()) + "\t"
					+ variant.getPileMode().getCode() + "\t"
					+ (variant.isDeepLayerActivated() && variant.getPileMode() != PileMode.SINGLE_PILE ? 1 : 0)
					+ "\t" + variant.getCodeRefoulement() + "\t"
					+ (variant.getPileMode() == PileMode.SINGLE_PILE ? pieu.getInclinaison() : 0.0) + "\t" 
					+ variant.getLateralFrictionMobilisationLaw().getCode() + "\t"
					+ (variant.getPileMode() != PileMode.PILE_ON_INFINITE_NETWORK ? 0 : variant.getTypeContrainte())
					+ "\t" + variant.getCritereConvergence() + "\t"
					+ variant.getNbPasCalcul() + "\t"
					+ (variant.isIncrementFreeDisplacementActive() ? "0" : "1") + "\t";
			this.writeln(bw, ligne);

			// Each of the four per-layer blocks repeats the layer count and walks the layers in
			// the same index order, so line k of every block describes the same layer.
			ligne = "" + variant.getTerrain().getSoilLayerCount() + "\t";
			this.writeln(bw, ligne);
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				ligne = getSoilLine(i);
				this.writeln(bw, ligne);
			}
			ligne = "" + variant.getTerrain().getSoilLayerCount() + "\t";
			this.writeln(bw, ligne);
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				ligne = getPileLine(i);
				this.writeln(bw, ligne);
			}
			ligne = "" + variant.getTerrain().getSoilLayerCount() + "\t";
			this.writeln(bw, ligne);
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				// This helper writes its own lines because the POINT_PAR_POINT law produces three
				// lines per layer instead of one.
				writeSoilPileFriction(bw, i);
			}
			ligne = "" + variant.getTerrain().getSoilLayerCount() + "\t";
			this.writeln(bw, ligne);
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				ligne = getSoilPileNegativeFriction(i);
				this.writeln(bw, ligne);
			}
			writeBottomLimitConstrains(bw);

			// Settlements are written only outside the infinite network mode and only when imposed
			// settlement is active. Otherwise a lone count of 0 stands for an empty list.
			if (variant.getPileMode() != PileMode.PILE_ON_INFINITE_NETWORK && variant.isTassementImposeActive()) {
				this.writeln(bw, "" + variant.getSettlementCount() + "\t");
				for (SettlementLevel settlementLevel : ((TaspieVariant) variant).getSettlements()) {
					this.writeln(bw, "" + settlementLevel.getLevel() + "\t" + settlementLevel.getYs()
							+ "\t" + settlementLevel.getSigv() + "\t");
				}
			} else {
				this.writeln(bw, "0" + "\t");
			}
			// The condition matches the deep layer flag of the header, so the flag and these four
			// values always agree.
			if (variant.isDeepLayerActivated() && variant.getPileMode() != PileMode.SINGLE_PILE) {
				ligne = variant.getDeepLayerLevel() + "\t"
						+ variant.getDeepLayerThickness() + "\t"
						+ variant.getDeepLayerElasticDeformationModulus() + "\t"
						+ variant.getDeepLayerPoissonCoefficient() + "\t";
			} else {
				ligne = "0" + "\t" + "0" + "\t" + "0" + "\t" + "0"
						+ "\t";
			}
			this.writeln(bw, ligne);

			// Each mode writes exactly four loading fields. For the infinite network, the fourth
			// field carries EQPieu only when the constraint type is 2.
			if (variant.getPileMode() == PileMode.SINGLE_PILE) {
				ligne = "" + variant.getPile().getHeadLoad() + "\t" + "0" + "\t" + "0"
						+ "\t" + "0" + "\t";
			} else if (variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK) {
				ligne = "" + variant.getXmaille() + "\t" + variant.getYmaille() + "\t"
						+ variant.getChargeService() + "\t"
						+ (variant.getTypeContrainte() == 2 ? variant.getEQPieu() : 0.0) + "\t";
			} else { // pile sur reseau fini
				ligne = "" + variant.getSoleArea() + "\t" + variant.getSolePerimeter()
						+ "\t" + variant.getPileCount() + "\t"
						+ variant.getSoleVerticalLoad() + "\t";
			}
			this.writeln(bw, ligne);

			// The geogrid flag line has no trailing tab, unlike the other records.
			this.writeln(bw, (variant.isGeogridActivated() && variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK) ? "1" : "0");
			if (variant.isGeogridActivated() && variant.getPileMode() == PileMode.PILE_ON_INFINITE_NETWORK) {
				ligne = variant.getGeogridLevel() + "\t" + variant.getGeogridXSize() + "\t"
						+ variant.getGeogridYSize() + "\t" + variant.getGeogridXRigidity() + "\t"
						+ variant.getGeogridYRigidity() + "\t";
			} else {
				// Five zeros match the five geogrid fields written when the geogrid is active.
				ligne = "0" + "\t" + "0" + "\t" + "0" + "\t" + "0"
						+ "\t" + "0" + "\t";
			}
			this.writeln(bw, ligne);

		} finally {
			// Closing flushes the buffered content to the file.
			bw.close();
		}
	}

	/**
	 * The first line is a law code: 2 for FRANK_ET_ZHAO, 10 for MONNET, 4 for any other law. For
	 * POINT_PAR_POINT it is instead the number of points.
	 */
	private void writeBottomLimitConstrains(BufferedWriter bw) throws IOException {
		if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO) {
			writeln(bw, "2");
			// The soil type is 1 when the stored label equals the "sol_fin" resource label and 2
			// otherwise, so it depends on the label text returned by Resource.
			String ligne = "" + variant.getContraintePointe() + "\t"
					+ (variant.getTypeLoiSolContraintePointe().equals(Resource.getLabel("sol_fin")) ? 1 : 2)
					+ "\t";
			writeln(bw, ligne);
		} else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET) {
			writeln(bw, "10");
			String ligne = "" + variant.getContraintePointe() + "\t"
					+ (variant.getTypeLoiSolContraintePointe().equals(Resource.getLabel("sol_fin")) ? 1 : 2)
					+ "\t";
			writeln(bw, ligne);
		} else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.POINT_PAR_POINT) {
			int nb = variant.getNbContraintesPpP();
			writeln(bw, "" + nb + "\t");
			String ligneQs = "", ligneY = "";
			// Column 0 of each point goes to the Y line and column 1 to the Qs line. With nb = 0
			// both lines are written empty.
			for (int j = 0; j < nb; j++) {
				ligneY += variant.getContraintePpPAt(j)[0] + "\t";
				ligneQs += variant.getContraintePpPAt(j)[1] + "\t";
			}
			writeln(bw, ligneY);
			writeln(bw, ligneQs);
		} else {
			writeln(bw, "4");
			String ligne = variant.getContraintePointeKq1() + "\t"
					+ variant.getContraintePointeQp1() + "\t"
					+ variant.getContraintePointeKq2() + "\t"
					+ variant.getContraintePointeQp2() + "\t";
			writeln(bw, ligne);
		}
	}

	/**
	 * Both branches produce 12 fields. For SINGLE_PILE these are level, subdivision count and ten
	 * zeros.
	 */
	private String getSoilLine(int i) {
		if (variant.getPileMode() == PileMode.SINGLE_PILE) {
			return "" + variant.getTerrain().getCotationAt(i) + "\t"
					+ variant.getTerrain().getSoilLayerAt(i).getSubdivisionsCount() + "\t" + "0"
					+ "\t" + "0" + "\t" + "0" + "\t" + "0"
					+ "\t" + "0" + "\t" + "0" + "\t" + "0"
					+ "\t" + "0" + "\t" + "0" + "\t" + "0"
					+ "\t";
		}
		// An elastic layer writes flag 0 with its Young modulus and Poisson coefficient, and zeros
		// for the three compressibility fields. A non-elastic layer writes flag 1 and the reverse.
		return "" + variant.getTerrain().getCotationAt(i) + "\t"
				+ variant.getTerrain().getSoilLayerAt(i).getSubdivisionsCount() + "\t"
				+ (variant.getTerrain().getSoilLayerAt(i).getBehaviorType() == SoilLayer.BehaviorType.ELASTICAL ? "0" : "1")
				+ "\t"
				+ (variant.getTerrain().getSoilLayerAt(i).getBehaviorType() == SoilLayer.BehaviorType.ELASTICAL
						? variant.getTerrain().getSoilLayerAt(i).getYoungModulus() : "0")
				+ "\t"
				+ (variant.getTerrain().getSoilLayerAt(i).getBehaviorType() == SoilLayer.BehaviorType.ELASTICAL
						? variant.getTerrain().getSoilLayerAt(i).getPoissonCoefficient() : "0")
				+ "\t"
				+ (variant.getTerrain().getSoilLayerAt(i).getBehaviorType() == SoilLayer.BehaviorType.ELASTICAL ? "0"
						: variant.getTerrain().getSoilLayerAt(i).getCompressibilityCoefficientInRecompression())
				+ "\t"
				+ (variant.getTerrain().getSoilLayerAt(i).getBehaviorType() == SoilLayer.BehaviorType.ELASTICAL ? "0"
						: variant.getTerrain().getSoilLayerAt(i).getVirginCompressibilityCoefficient())
				+ "\t"
				+ (variant.getTerrain().getSoilLayerAt(i).getBehaviorType() == SoilLayer.BehaviorType.ELASTICAL ? "0"
						: variant.getTerrain().getSoilLayerAt(i).getOverconsolidationCoefficient())
				+ "\t" + variant.getTerrain().getSoilLayerAt(i).getVolumicWeight() + "\t"
				+ variant.getTerrain().getSoilLayerAt(i).getLayerOrigin().getCode() + "\t"
				+ (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK
						? (variant.isLimitedExternalShear() ? variant.getTerrain().getSoilLayerAt(i).getCohesion()
								: "1000")
						: "0")
				+ "\t"
				+ (variant.getPileMode() == PileMode.PILE_ON_FINITE_NETWORK
						? (variant.isLimitedExternalShear() ? variant.getTerrain().getSoilLayerAt(i).getFrictionAngle()
								: "45")
						: "0")
				+ "\t";
	}

	/**
	 * When negative friction is inactive, the mode code is forced to "1" but Qsn and KtanDelta are
	 * still written. The line has no trailing tab.
	 */
	private String getSoilPileNegativeFriction(int i) {
		return (!variant.isNegativeFrictionActive() ? "1" : variant.getTerrain().getSoilLayerAt(i).getQsnMode().getCode()) + "\t"
				+ variant.getQsn(i) + "\t" + variant.getKtanDelta(i);
	}

	/**
	 * Each of modulus, diameter, section and perimeter is either one constant for the whole pile
	 * or taken from layer i, chosen independently.
	 */
	private String getPileLine(int i) {
		double E;

		if (variant.isModuleConstant()) {
			E = variant.getModuleConstant();
		} else {
			E = variant.getTerrain().getSoilLayerAt(i).getPileModule();
		}

		double S, P;
		if (variant.getPile().isCircular()) {
			double D;
			if (variant.isDiametreConstant()) {
				D = variant.getDiametreConstant();
			} else {
				D = variant.getTerrain().getSoilLayerAt(i).getPileDiameter();
			}
			// section du pieu
			S = Math.PI * Math.pow(D, 2.0) / 4.0;
			// perimètre du pieu
			P = Math.PI * D;
		} else {
			if (variant.isSectionConstante()) {
				S = variant.getSectionConstante();
			} else {
				S = variant.getTerrain().getSoilLayerAt(i).getPileSection();
			}
			if (variant.isPerimetreConstant()) {
				P = variant.getPerimetreConstant();
			} else {
				P = variant.getTerrain().getSoilLayerAt(i).getPilePerimeter();
			}
		}

		return "" + E + "\t" + S + "\t" + P + "\t";
	}

	private void writeSoilPileFriction(final BufferedWriter bw, int i) throws IOException {
		if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.FRANK_ET_ZHAO) {
			String ligne = "" + variant.getFrottementsPressioAt(i).getModule() + "\t"
					+ variant.getFrottementsPressioAt(i).getFrottement() + "\t"
					+ (variant.getFrottementsPressioAt(i).getType() + 1) + "\t";
			writeln(bw, ligne);
		} else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.MONNET) {
			String ligne = "" + variant.getFrottementsPressioAt(i).getModule() + "\t"
					+ variant.getFrottementsPressioAt(i).getFrottement() + "\t"
					+ variant.getFrottementsPressioAt(i).getAlpha() + "\t";
			writeln(bw, ligne);
		} else if (variant.getLateralFrictionMobilisationLaw() == LateralFrictionMobilisationLaw.POINT_PAR_POINT) {
			// The first line is the point count. Columns 1 and 2 of each row become the Y and Qs
			// lines, and column 0 is not written.
			List2<Object[]> tab = ((TaspieVariant)variant).getFrottementPpPAt(i);
			String ligne = tab.size() + "\t";
			writeln(bw, ligne);
			String ligneQs = "", ligneY = "";
			for (int j = 0; j < tab.size(); j++) {
				ligneY += tab.get(j)[1] + "\t";
				ligneQs += tab.get(j)[2] + "\t";
			}
			writeln(bw, ligneY);
			writeln(bw, ligneQs);
		} else {
			// Laws other than the three named ones take their four coefficients Kt1, Kf1, Kt2 and
			// Kf2 from the soil layer itself.
			String ligne = "" + variant.getTerrain().getSoilLayerAt(i).getKt1() + "\t"
					+ variant.getTerrain().getSoilLayerAt(i).getKf1() + "\t"
					+ variant.getTerrain().getSoilLayerAt(i).getKt2() + "\t"
					+ variant.getTerrain().getSoilLayerAt(i).getKf2() + "\t";
			writeln(bw, ligne);
		}
	}

}
