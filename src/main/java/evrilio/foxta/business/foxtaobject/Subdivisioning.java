package evrilio.foxta.business.foxtaobject;

/**
 * The marks of the calculation subdivisions of the soil layers along a pile.
 */
public interface Subdivisioning extends FoxtaObject {
}
