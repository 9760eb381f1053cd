/*
 * Contract for a modifiable, XML-exportable piece described by two double values, y and p.
 */
package evrilio.foxta.business;

import evrilio.common.xml.XMLExportablePrototype;

/**
 * Interface for all pieces.
 * 
 */
public interface Piece extends Modifiable, XMLExportablePrototype {
    double getY();
    void setY(double y);
    
    double getP();
    void setP(double p);

}
