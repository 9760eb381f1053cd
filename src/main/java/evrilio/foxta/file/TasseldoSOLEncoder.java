package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.Terrain;
import evrilio.foxta.business.foxtaobject.SoilDistributedLoad;
import evrilio.foxta.business.module.tasseldo.StratigraphyDefinitionType;
import evrilio.foxta.business.module.tasseldo.Survey;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Writes the soil and the loads of a Tasseldo variant, beside its calculation points, as a tab-separated text: the
 * cotation of the first layer's top; the layers (base cotation, E, ν, γ); the surveys when the stratigraphy is given
 * by surveys (X, Y, top cotation, then each layer's base cotation there); the distributed loads (corner X, Y, Z,
 * length, width, orientation, density). Each block is a count line followed by its rows.
 */
public class TasseldoSOLEncoder extends Encoder<TasseldoVariant> {

	public TasseldoSOLEncoder(TasseldoVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		BufferedWriter bw = prepareWriting(file);
		Terrain terrain = variant.getTerrain();
		writeln(bw, terrain.getReferenceCotation() + "");
		writeln(bw, terrain.getSoilLayerCount() + "");
		for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
			SoilLayer soilLayer = terrain.getSoilLayerAt(i);
			writeln(bw, terrain.getCotationAt(i) + "\t" + soilLayer.getYoungModulus() + "\t" + soilLayer.getPoissonCoefficient() + "\t" + soilLayer.getVolumicWeight());
		}
		boolean bySurveys = variant.stratigraphyDefinitionTypeProperty().get() == StratigraphyDefinitionType.BY_SURVEYS;
		writeln(bw, (bySurveys ? variant.getSurveys().size() : 0) + "");
		if (bySurveys) {
			for (Survey survey : variant.getSurveys()) {
				StringBuilder line = new StringBuilder(survey.xProperty().get() + "\t" + survey.yProperty().get() + "\t" + survey.referenceCotationProperty().get());
				for (int i = 0; i < terrain.getSoilLayerCount(); i++)
					line.append("\t").append(variant.getRecordContainer().getRecord(survey, terrain.getSoilLayerAt(i)).baseCotationProperty().get());
				writeln(bw, line.toString());
			}
		}
		writeln(bw, variant.getSoilDistributedLoads().size() + "");
		for (SoilDistributedLoad load : variant.getSoilDistributedLoads()) {
			writeln(bw, load.getCoordinates().getX() + "\t" + load.getCoordinates().getY() + "\t" + load.getCoordinates().getZ() + "\t" + load.getXLength() + "\t"
					+ load.getYWidth() + "\t" + load.getOrientation() + "\t" + load.getLoad());
		}
		bw.close();
	}
}
