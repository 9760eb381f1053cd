package evrilio.foxta.gui.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The program's pictures, read from the PNG file of the same name (lower case) next to this class.
 * A picture whose file is missing is a blank transparent one of its nominal size.
 */
public enum Images {

	ABOUT(400, 400),
	POINT_INTERROGATION(40, 40),
	RETOUR(128, 128),
	PRINT_SHOT(96, 96),
	VERS_IMAGE(48, 48),
	ASSISTANT_SECTION_MIXTE(128, 128),
	AIDE_STABILITE_1(600, 400),
	AIDE_STABILITE_2(600, 400),
	AIDE_STABILITE_3(600, 400),
	AIDE_FONDSUP_EC7_ALPHA(600, 400),
	AIDE_FONDSUP_EC7_ALPHA_EN(600, 400);

	private final int width;
	private final int height;
	private Image image;

	private Images(int width, int height) {
		this.width = width;
		this.height = height;
	}

	private synchronized Image getImage() {
		if (this.image == null) {
			URL url = Images.class.getResource(this.name().toLowerCase() + ".png");
			this.image = url != null ? new ImageIcon(url).getImage() : new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
		}
		return this.image;
	}

	/** The picture scaled by the given factor, e.g. 0.5 for half its size. */
	public ImageIcon getIcon(float scale) {
		Image image = this.getImage();
		return this.getIcon(Math.max(1, Math.round(image.getWidth(null) * scale)), Math.max(1, Math.round(image.getHeight(null) * scale)));
	}

	/** The picture scaled so that its larger side is the given number of pixels. */
	public ImageIcon getIcon(int size) {
		Image image = this.getImage();
		int w = image.getWidth(null), h = image.getHeight(null);
		return w >= h ? this.getIcon(size, Math.max(1, size * h / w)) : this.getIcon(Math.max(1, size * w / h), size);
	}

	private ImageIcon getIcon(int w, int h) {
		return new ImageIcon(this.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
	}
}
