package evrilio.foxta.gui.print.printshot;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import evrilio.common.Sequence;
import evrilio.foxta.gui.print.block.Block;

/**
 * An image taken from a screen, with the blocks that describe it. It prints on one page: the
 * blocks one under the other, then the image scaled to fit the rest of the page.
 */
public abstract class PrintShot implements Printable {

    private static final int GAP = 5;

    private final DivisibleImage image;

    protected PrintShot(final DivisibleImage image) {
        this.image = image;
    }

    public DivisibleImage getImage() {
        return image;
    }

    public abstract Sequence<Block> getBlocks();

    @Override
    public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        final Graphics2D g2d = (Graphics2D) graphics;
        final int left = (int) pageFormat.getImageableX();
        final int top = (int) pageFormat.getImageableY();
        int y = top;
        for (final Block block : getBlocks()) {
            block.setLocation(left, y);
            block.dessineBloc(g2d);
            y += block.getHeight() + GAP;
        }
        final Image picture = image.getImage();
        final double scale = Math.min(pageFormat.getImageableWidth() / picture.getWidth(null),
            (top + pageFormat.getImageableHeight() - y) / picture.getHeight(null));
        g2d.drawImage(picture, left, y, (int) (picture.getWidth(null) * scale), (int) (picture.getHeight(null) * scale), null);
        return PAGE_EXISTS;
    }
}
