package evrilio.foxta.business;

import java.awt.Graphics2D;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Something drawn for a while over the graphical view, such as the highlight of a selection.
 */
public interface TemporaryObject {

	void paint(Graphics2D g2d, PaintInfo paintInfo);
}
