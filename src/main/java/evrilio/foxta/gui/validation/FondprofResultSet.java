/*
 * Holds reference results read from a DecoderSet's FondprofSCIDecoder, one set per variant serial
 * as looked up by FondprofValidator. The constructor stores whatever each decoder getter returns,
 * and each getter hands that same object back. Callers that change a returned array therefore
 * change this set. Uppercase QS and QP come from getQSnonPonderee and getQPnonPonderee, while
 * lowercase qs and qp come from getQs and getQp.
 */
package evrilio.foxta.gui.validation;

import evrilio.common.Sequence;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondprofSCIDecoder;

public class FondprofResultSet {
  
  private final double[] tabPremiereLigne; 
  private final double[] tabDeuxiemeLigne;
  private final double[] z;
  private final double[] qs;
  private final double[] qp;
  private final double[] QS;
  private final double[] QP;
  /**
   * One double array per entry, compared entry by entry and then index by index.
   */
  private final Sequence<double[]> Qus;
  
  public FondprofResultSet(DecoderSet decoderSet){
    final FondprofSCIDecoder decoder = decoderSet.getDecoder(FondprofSCIDecoder.class);
    this.tabPremiereLigne = decoder.getPremiereLigne();
    this.tabDeuxiemeLigne = decoder.getDeuxiemeLigne();
    this.z = decoder.getZ();
    this.qs = decoder.getQs();
    this.qp = decoder.getQp();
    this.QS = decoder.getQSnonPonderee();
    this.QP = decoder.getQPnonPonderee();
    this.Qus = decoder.getQus();
  }
  
  public double[] getTabPremiereLigne() {return tabPremiereLigne;}
  public double[] getTabDeuxiemeLigne() {return tabDeuxiemeLigne;}
  public double[] getZ() {return z;}
  public double[] getQs() {return qs;}
  public double[] getQp() {return qp;}
  public double[] getQS() {return QS;}
  public double[] getQP() {return QP;}
  public Sequence<double[]> getQus() {return Qus;}
}
