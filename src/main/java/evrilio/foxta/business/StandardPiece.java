/*
 * Holds a piece's y and p values, reports edits through setAsModified, and converts to and from
 * XML. exportToXML writes both values as attributes of one element, along with a type attribute.
 * The nested importer reads the same y and p attributes back through the two-argument constructor.
 * The setters flag a change only when the new value differs.
 */
package evrilio.foxta.business;

import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Standard piece defined by its y and p values.
 * 
 */
public class StandardPiece extends AbstractModifiable implements Piece, XMLExportable<StandardPiece, StandardPiece.StandardPieceImporter> {
    private double y;
    private double p;

    public StandardPiece() {
        p = 0;
        y = 0;
    }

    
    public StandardPiece(double y, double p) {
        this.y = y;
        this.p = p;
    }


    @Override
    public double getY() {
        return y;
    }


    @Override
    public void setY(double y) {
        // The test uses !=, so assigning NaN over NaN still flags a change, while assigning 0.0
        // over -0.0 does not.
        if (y != this.y) {
            // setting the object as modified only if the value has changed
            setAsModified(this);
        }
        this.y = y;
    }

   
    @Override
    public double getP() {
        return p;
    }


    @Override
    public void setP(double p) {
        if (p != this.p) {
            // setting the object as modified only if the value has changed
            setAsModified(this);
        }
        this.p = p;
    }

    
    @Override
    public SmartElement exportToXML(String elementName) {
        SmartElement element = new DefaultSmartElement(elementName);
        // getClass() gives the runtime class, so a subclass writes its own simple name here.
        element.setAttribute2("type", getClass().getSimpleName());
        element.setAttribute2("y", Double.valueOf(y));
        element.setAttribute2("p", Double.valueOf(p));
        return element;
    }
    

    public static class StandardPieceImporter implements XMLImporter<StandardPiece> {

        @Override
        public StandardPiece importFromXML(
                SmartElement element,
                ReferenceContainer referenceContainer) 
                        throws ReferenceNotFoundException, Exception {

            // Only the y and p attributes are read; the type attribute is ignored.
            return new StandardPiece(
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "y"),
                    element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "p"));
        }
    }

}
