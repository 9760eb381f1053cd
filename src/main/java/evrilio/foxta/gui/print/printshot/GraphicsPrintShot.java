package evrilio.foxta.gui.print.printshot;

/**
 * A print shot of the graphical view of a variant.
 */
public abstract class GraphicsPrintShot<V> extends PrintShot {

    private final V variant;

    protected GraphicsPrintShot(final V variant, final DivisibleImage image) {
        super(image);
        this.variant = variant;
    }

    public V getVariant() {
        return variant;
    }
}
