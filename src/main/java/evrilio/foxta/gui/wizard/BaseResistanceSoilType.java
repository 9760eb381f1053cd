/*
 * Holds the fixed Cpt and Pmt base-resistance factors for each soil category, with a label read
 * from Resource: FIN gives 27.5 and 11.0, GRANULAIRE gives 6.0 and 4.8. Unlike the action type,
 * these factors take no argument.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum BaseResistanceSoilType {
	
	FIN {
		
		@Override
		public String toString() {
			return Resource.getLabel("sol_fin");
		}

		@Override
		public double getFactorCpt() {
			return 27.5D;
		}

		@Override
		public double getFactorPmt() {
			return 11.0D;
		}
		
	}, 
	GRANULAIRE {
		
		@Override
		public String toString() {
			return Resource.getLabel("sol_granulaire");
		}

		@Override
		public double getFactorCpt() {
			return 6.0D;
		}

		@Override
		public double getFactorPmt() {
			return 4.8D;
		}

	};
	
	public abstract double getFactorCpt();
	
	public abstract double getFactorPmt();

}
