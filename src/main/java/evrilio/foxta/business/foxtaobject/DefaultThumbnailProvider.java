/*
 * Hands each thumbnail request to the object it was made for, so the picture is drawn afresh on
 * every call with the paint info given then.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Image;

import evrilio.foxta.business.paintinfo.PaintInfo;

/**
 * The thumbnail an object draws of itself.
 */
public class DefaultThumbnailProvider implements ThumbnailProvider {

	private final FoxtaObject foxtaObject;

	public DefaultThumbnailProvider(FoxtaObject foxtaObject) {
		this.foxtaObject = foxtaObject;
	}

	public Image getThumbnail(PaintInfo paintInfo) {
		return this.foxtaObject.getThumbnail(paintInfo);
	}
}
