package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Writes the Piecoef kernel input (.pc): the pile line (head and base cotations, EI, B, element
 * count), the head load line (T0, M0), then the soil layers after their count, each as a line
 * (base cotation, Gz, piece count) followed by its pieces (y, p).
 */
public class PCEncoder extends Encoder<PiecoefVariant> {

	public PCEncoder(PiecoefVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		try (BufferedWriter bw = prepareWriting(file)) {
			writeln(bw, variant.getPileHeadCotation() + "\t" + variant.getPileBaseCotation() + "\t" + variant.getPileInertia() + "\t" + variant.getPileWidth() + "\t" + variant.getElementCount());
			writeln(bw, variant.getHeadForce() + "\t" + variant.getHeadMoment());
			Terrain terrain = variant.getTerrain();
			writeln(bw, terrain.getSoilLayerCount() + "");
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer soilLayer = terrain.getSoilLayerAt(i);
				writeln(bw, terrain.getCotationAt(i) + "\t" + soilLayer.getGz() + "\t" + soilLayer.getPieceCount());
				for (int j = 0; j < soilLayer.getPieceCount(); j++) {
					writeln(bw, soilLayer.getPiece(j).getY() + "\t" + soilLayer.getPiece(j).getP());
				}
			}
		}
	}
}
