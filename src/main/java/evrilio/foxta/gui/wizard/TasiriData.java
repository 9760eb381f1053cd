/*
 * Holds one immutable set of 22 double results, set once through the constructor and read back
 * through getters, with toString printing every value. Most of the values come in pairs whose
 * names differ only by a v or an h, such as vsol and hsol or vir and hir.
 */
package evrilio.foxta.gui.wizard;

public class TasiriData {

    /**
     * Every field is final and primitive, so an instance never changes after construction and
     * there is nothing mutable to copy.
     */
    private final double hv;
    private final double delta;
    private final double ideltasol;
    private final double qvsolidelta;
    private final double qhsolidelta;
    private final double vsolidelta;
    private final double hsolidelta;
    private final double qvsol;
    private final double qhsol;
    private final double vsol;
    private final double hsol;
    private final double virstr;
    private final double hirstr;
    /**
     * Like ideltasol, ideltamat has no v or h partner; it sits between the str pair and the mat
     * pair.
     */
    private final double ideltamat;
    private final double virmat;
    private final double hirmat;
    private final double vir;
    private final double hir;
    /**
     * The code treats vsemelle1 and hsemelle1 as values separate from vsemelle and hsemelle and
     * enforces no relation among the four.
     */
    private final double vsemelle1;
    private final double hsemelle1;
    private final double vsemelle;
    private final double hsemelle;

    /**
     * All 22 parameters are doubles taken by position, so the compiler cannot catch two swapped
     * arguments; callers must follow exactly this order, which is also the field order and the
     * toString order.
     */
    public TasiriData(
            double hv,
            double delta,
            double ideltasol,
            double qvsolidelta,
            double qhsolidelta,
            double vsolidelta,
            double hsolidelta,
            double qvsol,
            double qhsol,
            double vsol,
            double hsol,
            double virstr,
            double hirstr,
            double ideltamat,
            double virmat,
            double hirmat,
            double vir,
            double hir,
            double vsemelle1,
            double hsemelle1,
            double vsemelle,
            double hsemelle
    ) {
        // Values are stored with no range or NaN check, so negative, zero, NaN or infinite results
        // are kept exactly as given.
        this.hv = hv;
        this.delta = delta;
        this.ideltasol = ideltasol;
        this.qvsolidelta = qvsolidelta;
        this.qhsolidelta = qhsolidelta;
        this.vsolidelta = vsolidelta;
        this.hsolidelta = hsolidelta;
        this.qvsol = qvsol;
        this.qhsol = qhsol;
        this.vsol = vsol;
        this.hsol = hsol;
        this.virstr = virstr;
        this.hirstr = hirstr;
        this.ideltamat = ideltamat;
        this.virmat = virmat;
        this.hirmat = hirmat;
        this.vir = vir;
        this.hir = hir;
        this.vsemelle1 = vsemelle1;
        this.hsemelle1 = hsemelle1;
        this.vsemelle = vsemelle;
        this.hsemelle = hsemelle;
    }

	/**
	 * @return the hv
	 */
	public double getHv() {
		// Each getter, like toString, only reads a stored field, so repeated calls always return
		// the same value.
		return hv;
	}

	/**
	 * @return the delta
	 */
	public double getDelta() {
		return delta;
	}

	/**
	 * @return the ideltasol
	 */
	public double getIdeltasol() {
		return ideltasol;
	}

	/**
	 * @return the qvsolidelta
	 */
	public double getQvsolidelta() {
		return qvsolidelta;
	}

	/**
	 * @return the qhsolidelta
	 */
	public double getQhsolidelta() {
		return qhsolidelta;
	}

	/**
	 * @return the vsolidelta
	 */
	public double getVsolidelta() {
		return vsolidelta;
	}

	/**
	 * @return the hsolidelta
	 */
	public double getHsolidelta() {
		return hsolidelta;
	}

	/**
	 * @return the qvsol
	 */
	public double getQvsol() {
		return qvsol;
	}

	/**
	 * @return the qhsol
	 */
	public double getQhsol() {
		return qhsol;
	}

	/**
	 * @return the vsol
	 */
	public double getVsol() {
		return vsol;
	}

	/**
	 * @return the hsol
	 */
	public double getHsol() {
		return hsol;
	}

	/**
	 * @return the virstr
	 */
	public double getVirstr() {
		return virstr;
	}

	/**
	 * @return the hirstr
	 */
	public double getHirstr() {
		return hirstr;
	}

	/**
	 * @return the ideltamat
	 */
	public double getIdeltamat() {
		return ideltamat;
	}

	/**
	 * @return the virmat
	 */
	public double getVirmat() {
		return virmat;
	}

	/**
	 * @return the hirmat
	 */
	public double getHirmat() {
		return hirmat;
	}

	/**
	 * @return the vir
	 */
	public double getVir() {
		return vir;
	}

	/**
	 * @return the hir
	 */
	public double getHir() {
		return hir;
	}

	/**
	 * @return the vsemelle1
	 */
	public double getVsemelle1() {
		return vsemelle1;
	}

	/**
	 * @return the hsemelle1
	 */
	public double getHsemelle1() {
		return hsemelle1;
	}

	/**
	 * @return the vsemelle
	 */
	public double getVsemelle() {
		return vsemelle;
	}

	/**
	 * @return the hsemelle
	 */
	public double getHsemelle() {
		return hsemelle;
	}

	@Override
    public String toString() {
        // Prints the fields in declaration order as name=value pairs inside the simple class name
        // and braces, for example TasiriData{hv=1.0, delta=2.0, ...}. A new field must be added
        // here by hand.
        return getClass().getSimpleName() + "{" + "hv=" + hv + ", delta=" + delta + ", ideltasol=" + ideltasol + ", qvsolidelta=" + qvsolidelta + ", qhsolidelta=" + qhsolidelta + ", vsolidelta=" + vsolidelta + ", hsolidelta=" + hsolidelta + ", qvsol=" + qvsol + ", qhsol=" + qhsol + ", vsol=" + vsol + ", hsol=" + hsol + ", virstr=" + virstr + ", hirstr=" + hirstr + ", ideltamat=" + ideltamat + ", virmat=" + virmat + ", hirmat=" + hirmat + ", vir=" + vir + ", hir=" + hir + ", vsemelle1=" + vsemelle1 + ", hsemelle1=" + hsemelle1 + ", vsemelle=" + vsemelle + ", hsemelle=" + hsemelle + '}';
    }
}
