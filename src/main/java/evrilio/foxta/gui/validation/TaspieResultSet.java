/*
 * Gathers the outputs of the seven TaspieRes decoders held by a DecoderSet into one object. The
 * constructor pulls each decoder out of the set once. For RES01 to RES05 and RES07 it copies every
 * indexed result into a list of its own, and for RES06 it reads a fixed group of double values
 * into final fields. Nothing is read from the decoders after construction. The getters only hand
 * back what the constructor stored: the lists typed as Sequence and the RES06 values as plain
 * doubles.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TaspieRes01Decoder;
import evrilio.foxta.file.TaspieRes02Decoder;
import evrilio.foxta.file.TaspieRes03Decoder;
import evrilio.foxta.file.TaspieRes04Decoder;
import evrilio.foxta.file.TaspieRes05Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.file.TaspieRes07Decoder;

/**
 * Every field is final and assigned once in the constructor, so the RES06 values an instance
 * reports cannot change after it is built.
 */
public class TaspieResultSet {
    
    /**
     * Holds one entry per RES01 result, in the decoder's index order; results02 to results05 and
     * results07 below follow the same layout.
     */
    private final List2<TaspieRes01Decoder.Result> results01;
    
    private final List2<TaspieRes02Decoder.Result> results02;
    
    private final List2<TaspieRes03Decoder.Result> results03;
    
    private final List2<TaspieRes04Decoder.Result> results04;
    
    private final List2<TaspieRes05Decoder.Result> results05;
    
    // RES 06
    
    private final double effortsQtete;
    
    /**
     * The RES06 fields hold one value each rather than a list, so an instance carries exactly one
     * copy of each RES06 quantity.
     */
    private final double effortsNtete;
    
    private final double effortsNmax;
    
    private final double effortsZmax;
    
    private final double effortsNbase;
    
    private final double effortsEqpieu;
    
    private final double contraintesSmtete;
    
    private final double contraintesSptete;
    
    private final double contraintesSstete;
    
    private final double contraintesSpmax;
    
    private final double contraintesZmax;
    
    private final double contraintesSbase;
    
    private final double tassementsYptete;
    
    private final double tassementsYstete;
    
    private final double tassementsYpbase;
    
    private final double tassementsYsbase;
    
    private final double tassementsSref;
    
    private final double raideursKm;
    
    private final double raideursKp;
    
    private final double raideursKsol;
    
    private final double raideursKinf;
    
    private final double portanceNmax;
    
    private final double portanceZmax;
    
    private final double portanceRu;
    
    private final double portanceRcr;
    
    private final double portanceFsult;
    
    private final double portanceFscr;
    
    private final double geogrilleDgr;
    
    private final double geogrilleNgr1;
    
    private final double geogrilleNgr2;
    
    private final double geogrilleNgrm;
    
    // end RES 06
    
    private final List2<TaspieRes07Decoder.Result> results07;
    
    /**
     * Expects the set to contain all seven TaspieRes decoder types: each lookup is dereferenced
     * straight away with no null check, so the set must be fully populated before this object is
     * built.
     */
    public TaspieResultSet(DecoderSet decoderSet) {
        TaspieRes01Decoder decoder01 = decoderSet.getDecoder(TaspieRes01Decoder.class);
        // The list is created with the decoder's result count and then filled by index from 0 up
        // to that count; with a count of 3 it ends up holding results 0, 1 and 2 in that order,
        // and with a count of 0 it stays empty.
        results01 = new SmartList(decoder01.getResultCount());
        for (int i = 0; i < decoder01.getResultCount(); i++) {
            results01.add(decoder01.getResult(i));
        }
        
        TaspieRes02Decoder decoder02 = decoderSet.getDecoder(TaspieRes02Decoder.class);
        results02 = new SmartList(decoder02.getResultCount());
        for (int i = 0; i < decoder02.getResultCount(); i++) {
            results02.add(decoder02.getResult(i));
        }
        
        TaspieRes03Decoder decoder03 = decoderSet.getDecoder(TaspieRes03Decoder.class);
        results03 = new SmartList(decoder03.getResultCount());
        for (int i = 0; i < decoder03.getResultCount(); i++) {
            results03.add(decoder03.getResult(i));
        }
        
        TaspieRes04Decoder decoder04 = decoderSet.getDecoder(TaspieRes04Decoder.class);
        results04 = new SmartList(decoder04.getResultCount());
        for (int i = 0; i < decoder04.getResultCount(); i++) {
            results04.add(decoder04.getResult(i));
        }
        
        // RES05 is the last list-valued decoder handled before the scalar RES06 block.
        TaspieRes05Decoder decoder05 = decoderSet.getDecoder(TaspieRes05Decoder.class);
        results05 = new SmartList(decoder05.getResultCount());
        for (int i = 0; i < decoder05.getResultCount(); i++) {
            results05.add(decoder05.getResult(i));
        }
        
        // Unlike the other decoders, RES06 exposes no result list; each of its getters returns a
        // single double that is copied into the matching final field, grouped as efforts,
        // contraintes, tassements, raideurs, portance and geogrille in the same order as the field
        // declarations.
        TaspieRes06Decoder decoder06 = decoderSet.getDecoder(TaspieRes06Decoder.class);
        effortsQtete = decoder06.getEffortsQtete();
        effortsNtete = decoder06.getEffortsNtete();
        effortsNmax = decoder06.getEffortsNmax();
        effortsZmax = decoder06.getEffortsZmax();
        effortsNbase = decoder06.getEffortsNbase();
        effortsEqpieu = decoder06.getEffortsEqpieu();
        contraintesSmtete = decoder06.getContraintesSmtete();
        contraintesSptete = decoder06.getContraintesSptete();
        contraintesSstete = decoder06.getContraintesSstete();
        contraintesSpmax = decoder06.getContraintesSpmax();
        contraintesZmax = decoder06.getContraintesZmax();
        contraintesSbase = decoder06.getContraintesSbase();
        tassementsYptete = decoder06.getTassementsYptete();
        tassementsYstete = decoder06.getTassementsYstete();
        tassementsYpbase = decoder06.getTassementsYpbase();
        tassementsYsbase = decoder06.getTassementsYsbase();
        tassementsSref = decoder06.getTassementsSref();
        raideursKm = decoder06.getRaideursKm();
        raideursKp = decoder06.getRaideursKp();
        raideursKsol = decoder06.getRaideursKsol();
        raideursKinf = decoder06.getRaideursKinf();
        portanceNmax = decoder06.getPortanceNmax();
        portanceZmax = decoder06.getPortanceZmax();
        portanceRu = decoder06.getPortanceRu();
        portanceRcr = decoder06.getPortanceRcr();
        portanceFsult = decoder06.getPortanceFsult();
        portanceFscr = decoder06.getPortanceFscr();
        // The geogrille values close the RES06 block; a new RES06 getter needs both a field above
        // and an assignment here, because a final field left unassigned will not compile.
        geogrilleDgr = decoder06.getGeogrilleDgr();        
        geogrilleNgr1 = decoder06.getGeogrilleNgr1();
        geogrilleNgr2 = decoder06.getGeogrilleNgr2();
        geogrilleNgrm = decoder06.getGeogrilleNgrm();
        
        // RES07 is read after the RES06 scalars and is copied into a list with the same
        // count-and-index loop as RES01 to RES05.
        TaspieRes07Decoder decoder07 = decoderSet.getDecoder(TaspieRes07Decoder.class);
        results07 = new SmartList(decoder07.getResultCount());
        for (int i = 0; i < decoder07.getResultCount(); i++) {
            results07.add(decoder07.getResult(i));
        }        
    }
    
    /**
     * Returns the list built in the constructor, typed as Sequence; each call returns the same
     * instance rather than a new collection.
     */
    public Sequence<TaspieRes01Decoder.Result> getResults01() {
        return results01;
    }
    
    public Sequence<TaspieRes02Decoder.Result> getResults02() {
        return results02;
    }
    
    public Sequence<TaspieRes03Decoder.Result> getResults03() {
        return results03;
    }
    
    public Sequence<TaspieRes04Decoder.Result> getResults04() {
        return results04;
    }
    
    public Sequence<TaspieRes05Decoder.Result> getResults05() {
        return results05;
    }
    
    /**
     * Each RES06 getter returns the value copied at construction and never goes back to the
     * decoder, so repeated calls always give the same number.
     */
    public double getEffortsQtete() {
        return effortsQtete;
    }
    
    public double getEffortsNtete() {
        return effortsNtete;
    }
    
    public double getEffortsNmax() {
        return effortsNmax;
    }
    
    public double getEffortsZmax() {
        return effortsZmax;
    }
    
    public double getEffortsNbase() {
        return effortsNbase;
    }
    
    public double getEffortsEqpieu() {
        return effortsEqpieu;
    }
    
    public double getContraintesSmtete() {
        return contraintesSmtete;
    }
    
    public double getContraintesSptete() {
        return contraintesSptete;
    }
    
    public double getContraintesSstete() {
        return contraintesSstete;
    }
    
    public double getContraintesSpmax() {
        return contraintesSpmax;
    }
    
    public double getContraintesZmax() {
        return contraintesZmax;
    }
    
    public double getContraintesSbase() {
        return contraintesSbase;
    }
    
    public double getTassementsYptete() {
        return tassementsYptete;
    }
    
    public double getTassementsYstete() {
        return tassementsYstete;
    }
    
    public double getTassementsYpbase() {
        return tassementsYpbase;
    }
    
    public double getTassementsYsbase() {
        return tassementsYsbase;
    }
    
    public double getTassementsSref() {
        return tassementsSref;
    }
    
    public double getRaideursKm() {
        return raideursKm;
    }
    
    public double getRaideursKp() {
        return raideursKp;
    }
    
    public double getRaideursKsol() {
        return raideursKsol;
    }
    
    public double getRaideursKinf() {
        return raideursKinf;
    }
    
    public double getPortanceNmax() {
        return portanceNmax;
    }
    
    public double getPortanceZmax() {
        return portanceZmax;
    }
    
    public double getPortanceRu() {
        return portanceRu;
    }
    
    public double getPortanceRcr() {
        return portanceRcr;
    }
    
    public double getPortanceFsult() {
        return portanceFsult;
    }
    
    public double getPortanceFscr() {
        return portanceFscr;
    }
    
    public double getGeogrilleDgr() {
        return geogrilleDgr;
    }
    
    public double getGeogrilleNgr1() {
        return geogrilleNgr1;
    }
    
    public double getGeogrilleNgr2() {
        return geogrilleNgr2;
    }
    
    public double getGeogrilleNgrm() {
        return geogrilleNgrm;
    }
    
    /**
     * Returns the RES07 list built last in the constructor, with entries in the decoder's index
     * order.
     */
    public Sequence<TaspieRes07Decoder.Result> getResults07() {
        return results07;
    }
}
