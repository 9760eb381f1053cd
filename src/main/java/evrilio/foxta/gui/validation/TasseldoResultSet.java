/*
 * Gathers the results of six Tasseldo decoders from a DecoderSet into lists, one per decoder, and
 * returns them through Sequence-typed getters. The constructor reads each decoder once. Five
 * decoders are required, and only the TSCS decoder may be missing, in which case its list is
 * empty.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasseldoDEGRDecoder;
import evrilio.foxta.file.TasseldoDGCSDecoder;
import evrilio.foxta.file.TasseldoISODecoder;
import evrilio.foxta.file.TasseldoRESUPOINTDecoder;
import evrilio.foxta.file.TasseldoTASSDecoder;
import evrilio.foxta.file.TasseldoTSCSDecoder;

public class TasseldoResultSet {
    
    private final List2<TasseldoTASSDecoder.Result> resultsTASS;
    
    private final List2<TasseldoDEGRDecoder.Result> resultsDEGR;
    
    private final List2<TasseldoDGCSDecoder.Result> resultsDGCS;
    
    private final List2<TasseldoISODecoder.Result> resultsISO;
    
    private final List2<TasseldoTSCSDecoder.Result> resultsTSCS;
    
    private final List2<TasseldoRESUPOINTDecoder.Result> resultsRESUPOINT;
    
    /**
     * The TASS, DEGR, DGCS, ISO and RESUPOINT decoders are dereferenced without a null check, so
     * the set must contain them; each indexed decoder is copied from index 0 up to its count,
     * keeping the decoder's order.
     */
    public TasseldoResultSet(DecoderSet decoderSet) {
        TasseldoTASSDecoder tassDecoder = decoderSet.getDecoder(TasseldoTASSDecoder.class);
        resultsTASS = new SmartList(tassDecoder.getResultCount());
        for (int i = 0; i < tassDecoder.getResultCount(); i++) {
            resultsTASS.add(tassDecoder.getResult(i));
        }
        
        TasseldoDEGRDecoder degrDecoder = decoderSet.getDecoder(TasseldoDEGRDecoder.class);
        resultsDEGR = new SmartList(degrDecoder.getResultCount());
        for (int i = 0; i < degrDecoder.getResultCount(); i++) {
            resultsDEGR.add(degrDecoder.getResult(i));
        }
        
        TasseldoDGCSDecoder dgcsDecoder = decoderSet.getDecoder(TasseldoDGCSDecoder.class);
        resultsDGCS = new SmartList(dgcsDecoder.getResultCount());
        for (int i = 0; i < dgcsDecoder.getResultCount(); i++) {
            resultsDGCS.add(dgcsDecoder.getResult(i));
        }
        
        TasseldoISODecoder isoDecoder = decoderSet.getDecoder(TasseldoISODecoder.class);
        // ISO is the one decoder read as a whole collection through getResults instead of by count
        // and index, and its list is built directly from that collection.
        resultsISO = new SmartList(isoDecoder.getResults());
        
        TasseldoTSCSDecoder tscsDecoder = decoderSet.getDecoder(TasseldoTSCSDecoder.class);
        // A missing TSCS decoder yields an empty list, so getResultsTSCS never returns null and
        // callers can iterate it without a check.
        if (tscsDecoder == null) {
            resultsTSCS = new SmartList(0);
        } else {
            resultsTSCS = new SmartList(tscsDecoder.getResultCount());
            for (int i = 0; i < tscsDecoder.getResultCount(); i++) {
                resultsTSCS.add(tscsDecoder.getResult(i));
            }
        }
        
        TasseldoRESUPOINTDecoder resupointDecoder = decoderSet.getDecoder(TasseldoRESUPOINTDecoder.class);
        resultsRESUPOINT = new SmartList(resupointDecoder.getResultCount());
        for (int i = 0; i < resupointDecoder.getResultCount(); i++) {
            resultsRESUPOINT.add(resupointDecoder.getResult(i));
        }
    }
    
    /**
     * Each getter returns the list built in the constructor, the same instance on every call.
     */
    public Sequence<TasseldoTASSDecoder.Result> getResultsTASS() {
        return resultsTASS;
    }
    
    public Sequence<TasseldoDEGRDecoder.Result> getResultsDEGR() {
        return resultsDEGR;
    }
    
    public Sequence<TasseldoDGCSDecoder.Result> getResultsDGCS() {
        return resultsDGCS;
    }
    
    public Sequence<TasseldoISODecoder.Result> getResultsISO() {
        return resultsISO;
    }
    
    public Sequence<TasseldoTSCSDecoder.Result> getResultsTSCS() {
        return resultsTSCS;
    }
    
    public Sequence<TasseldoRESUPOINTDecoder.Result> getResultsRESUPOINT() {
        return resultsRESUPOINT;
    }
}
