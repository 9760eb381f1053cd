/*
 * The standard plasticization has no property of its own, only its label key.
 */
package evrilio.foxta.business.entity.role;

public class StandardPlasticization extends AbstractRole implements Plasticization {

    public StandardPlasticization() {
        super("plastification");
    }
}
