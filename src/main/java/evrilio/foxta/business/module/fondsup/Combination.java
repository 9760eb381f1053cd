/*
 * Lists the load combinations a result row can carry, each shown through its localized label, and
 * groups them into two ordered sequences whose order sets the numbering the kernels write.
 */
package evrilio.foxta.business.module.fondsup;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportableEnum;

/**
 * Load combination of a result row; the kernels write its 1-based position in the list of the normative context.
 */
public enum Combination implements XMLExportableEnum<Combination> {

	ELS_QP   { public String toString() { return Resource.getLabel("els_qp"); } },
	ELS_CARA { public String toString() { return Resource.getLabel("els_cara"); } },
	ELU_FOND { public String toString() { return Resource.getLabel("elu_fond"); } },
	ELU_ACC  { public String toString() { return Resource.getLabel("elu_acc"); } },
	SEISMIC  { public String toString() { return Resource.getLabel("sismique"); } },
	SLS      { public String toString() { return Resource.getLabel("els"); } },
	DA1_C1   { public String toString() { return Resource.getLabel("da1_c1"); } },
	DA1_C2   { public String toString() { return Resource.getLabel("da1_c2"); } };

	/**
	 * The order is the numbering. Position 1 is ELS_QP and position 3 is ELU_FOND, so inserting or
	 * reordering entries changes how stored positions are read.
	 */
	public static Sequence<Combination> frenchValues() {
		return new SmartList<Combination>(5).add2(ELS_QP).add2(ELS_CARA).add2(ELU_FOND).add2(ELU_ACC).add2(SEISMIC);
	}

	/**
	 * A new list is built on each call. In this sequence position 2 is DA1_C1 and position 3 is
	 * DA1_C2.
	 */
	public static Sequence<Combination> britishValues() {
		return new SmartList<Combination>(3).add2(SLS).add2(DA1_C1).add2(DA1_C2);
	}
}
