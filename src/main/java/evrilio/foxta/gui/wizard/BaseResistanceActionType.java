/*
 * Gives the multiplier for the Cpt and Pmt base-resistance factors for each loading case, and a
 * display label read from Resource. STATIQUES ignores kd and returns 1, while SISMIQUES passes kd
 * straight through, so for kd = 0.8 it yields 0.8 for both factors.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

public enum BaseResistanceActionType {
	
	STATIQUES {
		
		@Override
		public String toString() {
			return Resource.getLabel("sollicitations_statiques");
		}
		
		@Override
		public double getFactorCpt(double kd) {
			return 1.0D;
		}
		
		@Override
		public double getFactorPmt(double kd) {
			return 1.0D;
		}
		
	}, 
	SISMIQUES {
		
		@Override
		public String toString() {
			return Resource.getLabel("sollicitations_sismiques");
		}
		
		@Override
		public double getFactorCpt(double kd) {
			return kd;
		}
		
		@Override
		public double getFactorPmt(double kd) {
			return kd;
		}

	};
	
	/**
	 * Callers must supply kd even for STATIQUES, which does not use it.
	 */
	public abstract double getFactorCpt(double kd);
	
	public abstract double getFactorPmt(double kd);
	
}
