/*
 * Holds one immutable set of wizard values. These are the chosen TasiriVersion, numbers grouped
 * into general, soil, mattress or structure, reinforcement and other sections, ten boolean flags,
 * a previous TasiriInteractionDiagram and three two-dimensional tables. The constructor takes all
 * 45 values by position and assigns them to final fields declared after it, and every field has a
 * getter that returns it as stored. No value is computed, checked or converted anywhere in the
 * class.
 */
package evrilio.foxta.gui.wizard;

public class TasiriWizardData {

    //INITIAL DATA
    private final TasiriVersion version;

    /**
     * The parameters are positional and many share a type (double, boolean or int), so a swapped
     * pair compiles silently. The order follows the section order of the field declarations, and
     * each flag comes right after the value it sits beside, such as l then lVirgin. Adding a value
     * needs a field, a parameter and an assignment, and the compiler rejects a final field that is
     * left unassigned.
     */
    public TasiriWizardData(TasiriVersion version,
            double b,
            double l, 
            boolean lVirgin,
            double deltairs, 
            double qnet, 
            double csol, 
            double phisol, 
            IdeltaLaw loiideltasol, 
            double deltamaxsol,
            boolean deltamaxsolManual, 
            double rinterssol, 
            double phimat, 
            double nq,
            boolean nqManual, 
            IdeltaLaw loiideltamat, 
            double rinterir, 
            double rintersmat, 
            double deltamaxmat,
            boolean deltamaxmatManual, 
            double hmat, 
            double gammamat, 
            int nb, 
            boolean nbVirgin, 
            int nl,
            boolean nlVirgin, 
            double entraxeb, 
            double entraxel, 
            double dir, 
            double lir, 
            double pmax, 
            double qs,
            double qp, 
            double beta,
            boolean evimposedSelected, 
            double ev, 
            double[][] evRows,
            boolean mmaximposedSelected, 
            double mmax, 
            double[][] mmaxRows,
            TasiriInteractionDiagram lastDiagram, 
            boolean useInteractionDiagramFormula, 
            boolean mattressSelected, 
            int np,
            double[][] vhData) {
        // These assignments can target fields declared further down because Java resolves instance
        // fields by name across the whole class body, not by position.
        this.version = version;
        this.b = b;
        this.l = l;
        this.lVirgin = lVirgin;
        this.deltairs = deltairs;
        this.qnet = qnet;
        this.csol = csol;
        this.phisol = phisol;
        this.loiideltasol = loiideltasol;
        this.deltamaxsol = deltamaxsol;
        this.deltamaxsolManual = deltamaxsolManual;
        this.rinterssol = rinterssol;
        this.phimat = phimat;
        this.nq = nq;
        this.nqManual = nqManual;
        this.loiideltamat = loiideltamat;
        this.rinterir = rinterir;
        this.rintersmat = rintersmat;
        this.deltamaxmat = deltamaxmat;
        this.deltamaxmatManual = deltamaxmatManual;
        this.hmat = hmat;
        this.gammamat = gammamat;
        this.nb = nb;
        this.nbVirgin = nbVirgin;
        this.nl = nl;
        this.nlVirgin = nlVirgin;
        this.entraxeb = entraxeb;
        this.entraxel = entraxel;
        this.dir = dir;
        this.lir = lir;
        this.pmax = pmax;
        this.qs = qs;
        this.qp = qp;
        this.beta = beta;
        this.evimposedSelected = evimposedSelected;
        this.ev = ev;
        this.evRows = evRows;
        this.mmaximposedSelected = mmaximposedSelected;
        this.mmax = mmax;
        this.mmaxRows = mmaxRows;
        this.lastDiagram = lastDiagram;
        this.useInteractionDiagramFormula = useInteractionDiagramFormula;
        this.mattressSelected = mattressSelected;
        this.np = np;
        this.vhData = vhData;
    }
    
    public TasiriVersion getVersion() {
        return version;
    }

    //GENERAL
    private final double b;
    private final double l;
    private final boolean lVirgin;
    private final double deltairs;
    private final double qnet;

    //SOIL
    private final double csol;
    private final double phisol;
    /**
     * IdeltaLaw is an object reference, unlike most fields here, and it is stored unchecked, so it
     * is null whenever the caller passed null.
     */
    private final IdeltaLaw loiideltasol;
    private final double deltamaxsol;
    private final boolean deltamaxsolManual;
    private final double rinterssol;

    //MATTRESS AND/OR STRUCTURE
    private final double phimat;
    private final double nq;
    private final boolean nqManual;
    private final IdeltaLaw loiideltamat;
    private final double rinterir;
    private final double rintersmat;
    private final double deltamaxmat;
    private final boolean deltamaxmatManual;
    private final double hmat;
    private final double gammamat;

    //REINFORCEMENT
    private final int nb;
    private final boolean nbVirgin;
    private final int nl;
    private final boolean nlVirgin;
    private final double entraxeb;
    private final double entraxel;
    private final double dir;
    private final double lir;
    private final double pmax;
    private final double qs;
    private final double qp;
    private final double beta;
    private final boolean evimposedSelected;
    private final double ev;
    /**
     * The three double[][] tables (evRows, mmaxRows and vhData) are kept as the very arrays the
     * caller passed, not as copies. A later write to the caller's array, or to the array a getter
     * returns, changes what this instance holds even though the field is final.
     */
    private final double[][] evRows;
    /**
     * ev and mmax each sit beside a Selected flag and a row table; this class stores all three
     * independently and never chooses between them.
     */
    private final boolean mmaximposedSelected;
    private final double mmax;
    private final double[][] mmaxRows;

    //OTHER
    private final TasiriInteractionDiagram lastDiagram;
    /**
     * lastDiagram is also a reference stored unchecked and returned as is, so any state it carries
     * is shared with the caller.
     */
    private final boolean useInteractionDiagramFormula;
    private final boolean mattressSelected;
    private final int np;
    private final double[][] vhData;

    public double getB() {
        return b;
    }

    public double getL() {
        return l;
    }
    
    /**
     * Like the other flags, this one is only stored and returned; nothing here links it to the
     * value next to it.
     */
    public boolean isLVirgin() {
        return lVirgin;
    }

    public double getDeltairs() {
        return deltairs;
    }

    public double getQnet() {
        return qnet;
    }

    public double getCsol() {
        return csol;
    }

    public double getPhisol() {
        return phisol;
    }

    public IdeltaLaw getLoiideltasol() {
        return loiideltasol;
    }

    public double getDeltamaxsol() {
        return deltamaxsol;
    }
    
    public boolean isDeltamaxsolManual() {
        return deltamaxsolManual;
    }

    public double getRinterssol() {
        return rinterssol;
    }

    public double getPhimat() {
        return phimat;
    }

    public double getNq() {
        return nq;
    }
    
    public boolean isNqManual() {
        return nqManual;
    }

    public IdeltaLaw getLoiideltamat() {
        return loiideltamat;
    }

    public double getRinterir() {
        return rinterir;
    }

    public double getRintersmat() {
        return rintersmat;
    }

    public double getDeltamaxmat() {
        return deltamaxmat;
    }
    
    public boolean isDeltamaxmatManual() {
        return deltamaxmatManual;
    }

    public double getHmat() {
        return hmat;
    }

    public double getGammamat() {
        return gammamat;
    }

    public int getNb() {
        return nb;
    }
    
    public boolean isNbVirgin() {
        return nbVirgin;
    }

    public int getNl() {
        return nl;
    }
    
    public boolean isNlVirgin() {
        return nlVirgin;
    }

    public double getEntraxeb() {
        return entraxeb;
    }

    public double getEntraxel() {
        return entraxel;
    }

    public double getDir() {
        return dir;
    }

    public double getLir() {
        return lir;
    }

    public double getPmax() {
        return pmax;
    }

    public double getQs() {
        return qs;
    }

    public double getQp() {
        return qp;
    }

    public double getBeta() {
        return beta;
    }

    public boolean isEvimposedSelected() {
        return evimposedSelected;
    }
    
    public double getEv() {
        return ev;
    }

    /**
     * Returns the stored array itself, so copy it before modifying it if other holders must keep
     * the original values.
     */
    public double[][] getEvRows() {
        return evRows;
    }

    public boolean isMmaximposedSelected() {
        return mmaximposedSelected;
    }

    public double getMmax() {
        return mmax;
    }

    public double[][] getMmaxRows() {
        return mmaxRows;
    }

    public TasiriInteractionDiagram getLastDiagram() {
        return lastDiagram;
    }
    
    public boolean isUseInteractionDiagramFormula() {
        return useInteractionDiagramFormula;
    }
    
    public boolean isMattressSelected() {
        return mattressSelected;
    }
    
    public int getNp() {
        return np;
    }
    
    /**
     * The table is shared in the same way as in getEvRows: the returned array is the instance's
     * own, and its row lengths are whatever the caller supplied, with nothing checked here.
     */
    public double[][] getVhData() {
        return vhData;
    }
}
