/*
 * Paints the isovalue map of the current key inside fixed model bounds, with a colour key on the
 * right. A pack for a key and colour range is either submitted to the scheduler for background
 * compilation, or compiled and optimized on the calling thread. Either way it reaches the map
 * through registerCalculatedIsovaluePack, which requests a repaint. Painting looks the pack up
 * again and uses it only if it matches the current colour range, so a pack built for another range
 * is ignored. The map is only touched inside blocks synchronized on itself.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.swing.JComponent;

import evrilio.common.GUIFactory;
import evrilio.common.mesh.IsovalueZone;

/**
 * Draws the isovalue map of the current key over given bounds, with its colour key on the right.
 * Packs are compiled by an IsovalueScheduler and registered back here.
 */
public abstract class AbstractIsovaluePanel<V, K extends IsovalueKey> extends JComponent {
	/**
	 * KEY_WIDTH is the pixels reserved on the right for the colour key. MARGIN is the blank border
	 * at the left and top of the map, and is counted twice when fitting the map.
	 */
	private static final int KEY_WIDTH = 150;
	private static final int MARGIN = 20;

	protected final V variant;
	protected final Rectangle2D bounds;
	protected final Color[] colors;
	protected final IsovalueScheduler<K> isovalueScheduler;
	/**
	 * The map holds one pack per key. A newly registered pack for a key replaces the old one,
	 * whatever its colour range.
	 */
	private final Map<K, IsovaluePack<K>> isovaluePacks = new HashMap<>();
	protected K currentKey;
	protected ColorRange currentColorRange;

	protected AbstractIsovaluePanel(final V variant, final Rectangle2D bounds, final Color[] colors, final boolean interactive) {
		this.variant = variant;
		this.bounds = bounds;
		this.colors = colors;
		// A non-interactive panel has no scheduler and no tooltip. showOptimizedIsovaluesAndWait
		// does not use the scheduler, while showIsovalues submits to it.
		this.isovalueScheduler = interactive ? new IsovalueScheduler<>(this) : null;
		setOpaque(true);
		if (interactive)
			addMouseMotionListener(new MouseMotionAdapter() {
				@Override
				public void mouseMoved(final MouseEvent e) {
					final double scale = getScale();
					// This inverts the paint transform. The pixel offset from the margin, divided
					// by the scale, is added to the left bound for X and subtracted from the top
					// bound for Y, since screen y grows downwards. With scale 2, min X 0 and mouse
					// x 120, X = (120 - 20) / 2 = 50.
					setToolTipText(scale <= 0 ? null : "X = " + GUIFactory.DECIMAL_FORMATTER_00.format(bounds.getMinX() + (e.getX() - MARGIN) / scale)
							+ " ; Y = " + GUIFactory.DECIMAL_FORMATTER_00.format(bounds.getMaxY() - (e.getY() - MARGIN) / scale));
				}
			});
	}

	public abstract IsovalueResultContainer getIsovalueResultContainer(K key);

	public abstract ColorRange getDefaultColorRange(K key);

	public BiFunction<IsovalueResultContainer, ColorRange, IsovaluePack<K>> createIsovaluePackFactory(final K key) {
		return (isovalueResultContainer, colorRange) -> new DefaultIsovaluePack<>(key, isovalueResultContainer, colorRange, colors);
	}

	public void registerCalculatedIsovaluePack(final IsovaluePack<K> isovaluePack) {
		synchronized (isovaluePacks) {
			isovaluePacks.put(isovaluePack.getKey(), isovaluePack);
		}
		repaint();
	}

	/** Shows the key with a colour range (its default one if null); the pack is compiled in the background. */
	public void showIsovalues(final K key, final ColorRange colorRange) {
		currentKey = key;
		// A null range falls back to the key's default. If that is null too, nothing is submitted
		// and no colour key is drawn.
		currentColorRange = colorRange == null ? getDefaultColorRange(key) : colorRange;
		// Only a missing or range-mismatched pack is submitted, so showing an already compiled key
		// again does no work.
		if (currentColorRange != null && getCurrentPack() == null)
			isovalueScheduler.submitPriorityTask(key, getIsovalueResultContainer(key), currentColorRange);
		repaint();
	}

	/** Compiles and optimizes the pack on the calling thread, then shows it. */
	public void showOptimizedIsovaluesAndWait(final K key, final ColorRange colorRange) {
		currentKey = key;
		currentColorRange = colorRange == null ? getDefaultColorRange(key) : colorRange;
		if (currentColorRange != null && getCurrentPack() == null) {
			final IsovaluePack<K> isovaluePack = createIsovaluePackFactory(key).apply(getIsovalueResultContainer(key), currentColorRange);
			isovaluePack.compileIsovalue(null, null);
			isovaluePack.optimizeIsovalue(null, null);
			// Registering stores the pack and requests a repaint. When a matching pack already
			// exists, this method neither compiles nor repaints.
			registerCalculatedIsovaluePack(isovaluePack);
		}
	}

	private IsovaluePack<K> getCurrentPack() {
		synchronized (isovaluePacks) {
			final IsovaluePack<K> isovaluePack = isovaluePacks.get(currentKey);
			// A pack compiled for a different colour range is treated as absent.
			return isovaluePack != null && isovaluePack.isConformWithColorRange(currentColorRange) ? isovaluePack : null;
		}
	}

	public K getCurrentKey() {
		return currentKey;
	}

	public ColorRange getCurrentColorRange() {
		return currentColorRange;
	}

	public void stopIsovalueScheduler() {
		if (isovalueScheduler != null)
			isovalueScheduler.stop();
	}

	/** Removes the mouse handling (tooltips), e.g. before the panel is exported. */
	public void killMouse() {
		// Every motion listener is removed, not only the tooltip one added by the constructor.
		for (final java.awt.event.MouseMotionListener listener : getMouseMotionListeners())
			removeMouseMotionListener(listener);
		setToolTipText(null);
	}

	/** The levels of the colour bands, as the packs compute them. */
	public double[] getLevels(final ColorRange colorRange) {
		final double[] levels = new double[colors.length];
		for (int i = 0; i < colors.length; ++i)
			levels[i] = colorRange.getMin() + i * (colorRange.getMax() - colorRange.getMin()) / 1.001 / colors.length;
		return levels;
	}

	private double getScale() {
		// Taking the smaller of the horizontal and vertical factors keeps the aspect ratio. For a
		// 770 x 440 component and 100 x 50 bounds, the scale is min(580 / 100, 400 / 50) = 5.8. A
		// component smaller than the key plus margins gives zero or less, and then no map or
		// tooltip is shown.
		return Math.min((getWidth() - KEY_WIDTH - 2 * MARGIN) / bounds.getWidth(), (getHeight() - 2 * MARGIN) / bounds.getHeight());
	}

	public Image getOffscreenImage() {
		// The image is at least 1 by 1, since BufferedImage rejects a zero size, as for a
		// component not yet laid out.
		final BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2d = image.createGraphics();
		paintComponent(g2d);
		g2d.dispose();
		return image;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		final IsovaluePack<K> isovaluePack = getCurrentPack();
		final double scale = getScale();
		if (isovaluePack != null && isovaluePack.isPartiallyRenderable() && scale > 0) {
			final AffineTransform transform = new AffineTransform();
			transform.translate(MARGIN, MARGIN);
			transform.scale(scale, scale);
			// Zone areas hold y negated, so this puts the top of the bounds at the top.
			transform.translate(-bounds.getMinX(), bounds.getMaxY());
			for (final IsovalueZone isovalueZone : isovaluePack.getIsovalueZoneMap().getIsovalueZones()) {
				g2d.setColor(isovalueZone.getValuedColor());
				g2d.fill(transform.createTransformedShape(isovalueZone.getReturnedArea()));
			}
		}
		g2d.setColor(Color.BLACK);
		// The frame is drawn even without a pack; a non-positive scale shrinks it to a point at
		// the margin.
		g2d.draw(new Rectangle2D.Double(MARGIN, MARGIN, bounds.getWidth() * Math.max(0, scale), bounds.getHeight() * Math.max(0, scale)));
		if (currentColorRange != null) {
			final int x = getWidth() - KEY_WIDTH;
			int y = MARGIN;
			if (isovaluePack != null) {
				g2d.drawString(isovaluePack.getName() + " (" + isovaluePack.getUnits() + ")", x, y);
				y += 10;
			}
			final double[] levels = getLevels(currentColorRange);
			// Each band is between 8 and 20 pixels high, sharing the map height among the colours.
			final int height = Math.max(8, Math.min(20, (getHeight() - 2 * MARGIN) / colors.length));
			// The bands are drawn from the last colour down, so the highest level sits at the top
			// of the key.
			for (int i = colors.length - 1; i >= 0; --i) {
				g2d.setColor(colors[i]);
				g2d.fillRect(x, y, 20, height);
				g2d.setColor(Color.BLACK);
				g2d.drawRect(x, y, 20, height);
				g2d.drawString(GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(levels[i]), x + 25, y + height);
				y += height;
			}
		}
		g2d.dispose();
	}
}
