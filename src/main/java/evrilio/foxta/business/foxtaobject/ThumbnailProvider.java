package evrilio.foxta.business.foxtaobject;

import java.awt.Image;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * Gives the picture shown beside the name of an object in the list of the graphical view.
 */
public interface ThumbnailProvider {

	Image getThumbnail(PaintInfo paintInfo);
}
