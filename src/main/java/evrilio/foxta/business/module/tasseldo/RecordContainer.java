package evrilio.foxta.business.module.tasseldo;

import java.util.HashMap;
import java.util.Map;

import evrilio.foxta.business.AbstractModifiable;
import evrilio.foxta.business.SoilLayer;

/**
 * What each survey found of each soil layer: the cotation of the layer's base there.
 */
public class RecordContainer extends AbstractModifiable {

	public class Record extends AbstractModifiable {

		private final TasseldoDoubleProperty baseCotation;

		private Record(double baseCotation) {
			setParentModifiable(RecordContainer.this);
			this.baseCotation = new TasseldoDoubleProperty("baseCotation", this, baseCotation);
		}

		public TasseldoDoubleProperty baseCotationProperty() {
			return this.baseCotation;
		}
	}

	private final Map<Survey, Map<SoilLayer, Record>> records = new HashMap<>();

	/**
	 * The record of the layer in the survey; a new one puts the base at the survey's top.
	 */
	public Record getRecord(Survey survey, SoilLayer soilLayer) {
		return this.records.computeIfAbsent(survey, s -> new HashMap<>())
				.computeIfAbsent(soilLayer, l -> new Record(survey.referenceCotationProperty().get()));
	}

	public boolean hasRecord(Survey survey, SoilLayer soilLayer) {
		return this.records.containsKey(survey) && this.records.get(survey).containsKey(soilLayer);
	}

	public void removeSurvey(Survey survey) {
		this.records.remove(survey);
	}
}
