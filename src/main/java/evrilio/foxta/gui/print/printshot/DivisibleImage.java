package evrilio.foxta.gui.print.printshot;

import java.awt.Image;

/**
 * The image of a print shot.
 */
public class DivisibleImage {

    private final Image image;

    public DivisibleImage(final Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
