package evrilio.foxta.gui.print.block;

import java.awt.Graphics2D;

/**
 * A printable element of a page, drawn at its own position. Its width may be known only after a
 * first draw.
 */
public interface Block {
    void dessineBloc(Graphics2D g2d);
    int getHeight();
    int getWidth();
    void setLocation(int x, int y);
}
