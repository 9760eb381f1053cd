/*
 * Gathers the outputs of the RES01 to RES10 decoders and of TasdisqSCIDecoder and
 * TasplanSCIDecoder from a DecoderSet into lists. Every decoder is optional here. The constructor
 * creates each list empty, looks the decoder up, and fills the list only when the lookup is not
 * null, so an absent decoder leaves its lists empty instead of null. RES decoders are copied by
 * index, while the two SCI decoders add whole collections of Double pairs into a shared group of
 * lists, TASDISQ values first and TASPLAN values after. The getters return the stored lists typed
 * as Sequence.
 */
package evrilio.foxta.gui.validation;

import org.apache.commons.math3.util.Pair;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.ElementResult;
import evrilio.foxta.file.RES01Decoder;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES03Decoder;
import evrilio.foxta.file.RES04Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES06Decoder;
import evrilio.foxta.file.RES07Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.file.RES09Decoder;
import evrilio.foxta.file.RES10Decoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;

/**
 * All fields are final, and within this class the lists are only added to inside the constructor.
 */
public class TasplaqResultSet {
    
    /**
     * Unlike the other lists, this one is created at its declaration, which still runs before the
     * constructor body, so it exists before RES01 is looked up.
     */
    private final List2<RES01Decoder.ElementResult> elementResults01 = new SmartList();
    
    private final List2<RES02Decoder.NodeResult> nodeResults02;
    
    private final List2<RES03Decoder.ElementResult> elementResults03;
    
    private final List2<RES04Decoder.ElementResult> elementResults04;
    
    /**
     * RES05, RES09 and the three RES10 lists share the top-level ElementResult type, while the
     * other RES lists use the nested result type of their own decoder.
     */
    private final List2<ElementResult> elementResults05;
    
    private final List2<RES06Decoder.ElementResult> elementResults06;
    
    private final List2<RES07Decoder.ElementResult> elementResults07;
    
    private final List2<RES07Decoder.NodeResult> nodeResults07;
    
    private final List2<RES08Decoder.PointResult> pointResults08;
    
    private final List2<ElementResult> elementResults09;
    
    private final List2<ElementResult> mxElementResults10;
    
    private final List2<ElementResult> myElementResults10;
    
    private final List2<ElementResult> mxyElementResults10;
    
    /**
     * The Double-pair lists below are filled only from TasdisqSCIDecoder and TasplanSCIDecoder,
     * never from the RES decoders.
     */
    private final List2<Pair<Double, Double>> fleches;
    
    private final List2<Pair<Double, Double>> effortsTranchants;
    
    private final List2<Pair<Double, Double>> reactionMassifElastique;
    
    private final List2<Pair<Double, Double>> reactionAppuisSurfaciques;
    
    private final List2<Pair<Double, Double>> tassement;
    
    private final List2<Pair<Double, Double>> momentsRadiaux; // SCI-DISQUE
    
    private final List2<Pair<Double, Double>> momentsTangentiels; // SCI-DISQUE
    
    private final List2<Pair<Double, Double>> momentsFlechissants; // SCI-PLAN
    
    /**
     * Each decoder lookup is null-checked, so any mix of decoders may be present; if every lookup
     * returns null, every getter returns an empty sequence.
     */
    public TasplaqResultSet(DecoderSet decoderSet) {
        RES01Decoder decoder01 = decoderSet.getDecoder(RES01Decoder.class);
        if (decoder01 != null) {
            for (int i = 0; i < decoder01.getElementResultCount(); i++) {
                elementResults01.add(decoder01.getElementResult(i));
            }
        }
    
        // Creating the list before the lookup keeps it non-null when RES02 is absent; moving it
        // inside the if block would leave a final field unassigned on that path and fail to
        // compile.
        nodeResults02 = new SmartList();
        RES02Decoder decoder02 = decoderSet.getDecoder(RES02Decoder.class);
        if (decoder02 != null) {
            for (int i = 0; i < decoder02.getNodeResultCount(); i++) {
                nodeResults02.add(decoder02.getNodeResult(i));
            }
        }
        
        elementResults03 = new SmartList();
        RES03Decoder decoder03 = decoderSet.getDecoder(RES03Decoder.class);
        if (decoder03 != null) {
            for (int i = 0; i < decoder03.getElementResultCount(); i++) {
                elementResults03.add(decoder03.getElementResult(i));
            }
        }
        
        elementResults04 = new SmartList();
        RES04Decoder decoder04 = decoderSet.getDecoder(RES04Decoder.class);
        if (decoder04 != null) {
            for (int i = 0; i < decoder04.getElementResultCount(); i++) {
                elementResults04.add(decoder04.getElementResult(i));
            }
        }
        
        elementResults05 = new SmartList();
        RES05Decoder decoder05 = decoderSet.getDecoder(RES05Decoder.class);
        if (decoder05 != null) {
            for (int i = 0; i < decoder05.getElementResultCount(); i++) {
                elementResults05.add(decoder05.getElementResult(i));
            }
        }

        elementResults06 = new SmartList();
        RES06Decoder decoder06 = decoderSet.getDecoder(RES06Decoder.class);
        if (decoder06 != null) {
            for (int i = 0; i < decoder06.getElementResultCount(); i++) {
                elementResults06.add(decoder06.getElementResult(i));
            }
        }

        elementResults07 = new SmartList();
        nodeResults07 = new SmartList();
        // RES07 feeds two lists from one decoder, each with its own count, so the element and node
        // lists may differ in length.
        RES07Decoder decoder07 = decoderSet.getDecoder(RES07Decoder.class);
        if (decoder07 != null) {
            for (int i = 0; i < decoder07.getElementResultCount(); i++) {
                elementResults07.add(decoder07.getElementResult(i));
            }
            for (int i = 0; i < decoder07.getNodeResultCount(); i++) {
                nodeResults07.add(decoder07.getNodeResult(i));
            }
        }

        pointResults08 = new SmartList();
        RES08Decoder decoder08 = decoderSet.getDecoder(RES08Decoder.class);
        if (decoder08 != null) {
            // RES08 is the only decoder here that yields point results, counted and fetched
            // through its own point methods.
            for (int i = 0; i < decoder08.getPointResultCount(); i++) {
                pointResults08.add(decoder08.getPointResult(i));
            }
        }

        elementResults09 = new SmartList();
        RES09Decoder decoder09 = decoderSet.getDecoder(RES09Decoder.class);
        if (decoder09 != null) {
            for (int i = 0; i < decoder09.getElementResultCount(); i++) {
                elementResults09.add(decoder09.getElementResult(i));
            }
        }

        mxElementResults10 = new SmartList();
        myElementResults10 = new SmartList();
        mxyElementResults10 = new SmartList();
        // RES10 splits into three lists, mx, my and mxy, each filled from its own count and
        // getter; a count of 0 for one of them leaves only that list empty.
        RES10Decoder decoder10 = decoderSet.getDecoder(RES10Decoder.class);
        if (decoder10 != null) {
            for (int i = 0; i < decoder10.getMxElementResultCount(); i++) {
                mxElementResults10.add(decoder10.getMxElementResult(i));
            }
            for (int i = 0; i < decoder10.getMyElementResultCount(); i++) {
                myElementResults10.add(decoder10.getMyElementResult(i));
            }
            for (int i = 0; i < decoder10.getMxyElementResultCount(); i++) {
                mxyElementResults10.add(decoder10.getMxyElementResult(i));
            }
        }
        
        // All eight pair lists are created before either SCI decoder is consulted, because both
        // decoders append into the same lists rather than each owning its own.
        fleches = new SmartList();
        effortsTranchants = new SmartList();
        reactionMassifElastique = new SmartList();
        reactionAppuisSurfaciques = new SmartList();
        tassement = new SmartList();
        momentsRadiaux = new SmartList();
        momentsTangentiels = new SmartList();
        momentsFlechissants = new SmartList();
        
        TasdisqSCIDecoder tasdisqDecoder = decoderSet.getDecoder(TasdisqSCIDecoder.class);        
        if (tasdisqDecoder != null) {
            // addAll appends in the order the decoder returns its collection; for example, 4
            // TASDISQ fleches followed by 6 TASPLAN fleches give 10 entries, indices 0 to 3 from
            // TASDISQ and 4 to 9 from TASPLAN.
            fleches.addAll(tasdisqDecoder.getFleches());
            effortsTranchants.addAll(tasdisqDecoder.getEffortsTranchants());
            reactionMassifElastique.addAll(tasdisqDecoder.getReactionMassifElastique());
            reactionAppuisSurfaciques.addAll(tasdisqDecoder.getReactionAppuisSurfaciques());
            tassement.addAll(tasdisqDecoder.getTassement());
            // momentsRadiaux and momentsTangentiels are filled only from this decoder, so they
            // stay empty when only TASPLAN is present.
            momentsRadiaux.addAll(tasdisqDecoder.getMomentsRadiaux());
            momentsTangentiels.addAll(tasdisqDecoder.getMomentsTangentiels());
        }
        
        TasplanSCIDecoder tasplanDecoder = decoderSet.getDecoder(TasplanSCIDecoder.class);
        if (tasplanDecoder != null) {
            fleches.addAll(tasplanDecoder.getFleches());
            effortsTranchants.addAll(tasplanDecoder.getEffortsTranchants());
            reactionMassifElastique.addAll(tasplanDecoder.getReactionMassifElastique());
            reactionAppuisSurfaciques.addAll(tasplanDecoder.getReactionAppuisSurfaciques());
            tassement.addAll(tasplanDecoder.getTassement());
            // momentsFlechissants is filled only here, so it stays empty when only TASDISQ is
            // present; the other five pair lists can mix entries from both decoders.
            momentsFlechissants.addAll(tasplanDecoder.getMomentsFlechissants());
        }
    }
    
    /**
     * Returns the list built in the constructor, typed as Sequence; it is empty rather than null
     * when RES01 was absent.
     */
    public Sequence<RES01Decoder.ElementResult> getElementResults01() {
        return elementResults01;
    }
    
    public Sequence<RES02Decoder.NodeResult> getNodeResults02() {
        return nodeResults02;
    }
    
    public Sequence<RES03Decoder.ElementResult> getElementResults03() {
        return elementResults03;
    }
    
    public Sequence<RES04Decoder.ElementResult> getElementResults04() {
        return elementResults04;
    }
    
    public Sequence<ElementResult> getElementResults05() {
        return elementResults05;
    }
    
    public Sequence<RES06Decoder.ElementResult> getElementResults06() {
        return elementResults06;
    }
    
    public Sequence<RES07Decoder.ElementResult> getElementResults07() {
        return elementResults07;
    }
    
    public Sequence<RES07Decoder.NodeResult> getNodeResults07() {
        return nodeResults07;
    }
    
    public Sequence<RES08Decoder.PointResult> getPointResults08() {
        return pointResults08;
    }
    
    public Sequence<ElementResult> getElementResults09() {
        return elementResults09;
    }
    
    public Sequence<ElementResult> getMxElementResults10() {
        return mxElementResults10;
    }
    
    public Sequence<ElementResult> getMyElementResults10() {
        return myElementResults10;
    }
    
    public Sequence<ElementResult> getMxyElementResults10() {
        return mxyElementResults10;
    }
    
    /**
     * The pair getters return the shared lists, which hold TASDISQ entries followed by TASPLAN
     * entries when both decoders were present.
     */
    public Sequence<Pair<Double, Double>> getFleches() {
        return fleches;
    }
    
    public Sequence<Pair<Double, Double>> getEffortsTranchants() {
        return effortsTranchants;
    }
    
    public Sequence<Pair<Double, Double>> getReactionMassifElastique() {
        return reactionMassifElastique;
    }
    
    public Sequence<Pair<Double, Double>> getReactionAppuisSurfaciques() {
        return reactionAppuisSurfaciques;
    }
    
    public Sequence<Pair<Double, Double>> getTassement() {
        return tassement;
    }
    
    public Sequence<Pair<Double, Double>> getMomentsRadiaux() {
        return momentsRadiaux;
    }
    
    public Sequence<Pair<Double, Double>> getMomentsTangentiels() {
        return momentsTangentiels;
    }
    
    public Sequence<Pair<Double, Double>> getMomentsFlechissants() {
        return momentsFlechissants;
    }
}
