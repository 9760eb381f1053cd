/*
 * Defines the FoXta Substance look: colour schemes derived from Substance's Aqua, Metallic and
 * LightGray schemes form the active, enabled and disabled states. One bundle serves both the
 * default and general decoration areas, each with its own background scheme. Title panes, header,
 * footer and toolbar are decorated with the enabled scheme. Buttons are drawn with square corners
 * and flat gradients, glass borders and classic highlights. The public colour constants are
 * available to other components.
 */
package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.AbstractButton;

import org.jvnet.substance.api.SubstanceColorScheme;
import org.jvnet.substance.api.SubstanceColorSchemeBundle;
import org.jvnet.substance.api.SubstanceSkin;
import org.jvnet.substance.colorscheme.AquaColorScheme;
import org.jvnet.substance.colorscheme.LightGrayColorScheme;
import org.jvnet.substance.colorscheme.MetallicColorScheme;
import org.jvnet.substance.colorscheme.SteelBlueColorScheme;
import org.jvnet.substance.painter.border.GlassBorderPainter;
import org.jvnet.substance.painter.decoration.DecorationAreaType;
import org.jvnet.substance.painter.decoration.FlatDecorationPainter;
import org.jvnet.substance.painter.gradient.FlatGradientPainter;
import org.jvnet.substance.painter.highlight.ClassicHighlightPainter;
import org.jvnet.substance.shaper.StandardButtonShaper;

/**
 * Skin FoXta issu de Substance.
 */

public class FoxtaSubstanceSkin extends SubstanceSkin {
	public static final String NAME = "FoXta Substance";

	/**
	 * Alpha 0 makes this fully transparent, whatever its RGB values.
	 */
	public static final Color TRANSPARENT_WHITE = new Color(255, 255, 255, 0);
	public static final Color LIGHTER_GRAY = new Color(230, 230, 230);
	public static final Color MEDIUM_BLUE = new Color(102, 191, 255);
	public static final Color CLEAR_BLUE = new Color(234, 247, 255);
	public static final Color PSEUDO_WHITE = new Color(254, 254, 254);

	public FoxtaSubstanceSkin() {
		// The active scheme is Aqua, hue-shifted by -0.2735 and saturated by 0.3.
		final SubstanceColorScheme activeScheme = new AquaColorScheme().hueShift(-0.2735).saturate(0.3).named("FoXta");
		// The dark colour is pinned on the base Metallic scheme, which hueShift(0.8) then derives
		// the enabled scheme from.
		final SubstanceColorScheme enabledScheme = new MetallicColorScheme() {
			@Override
			public Color getDarkColor() {
				return new Color(173, 220, 220);
			}
		}.hueShift(0.8).named("FoXta Enabled");

		final SubstanceColorScheme disabledScheme = new LightGrayColorScheme().tone(0.5).named("FoXta Disabled");

		// Both areas share the same state schemes and differ only in background: a near-white
		// Metallic tint for NONE and a desaturated, fully tinted steel blue for GENERAL.
		registerDecorationAreaSchemeBundle(new SubstanceColorSchemeBundle(activeScheme, enabledScheme, disabledScheme),
				new MetallicColorScheme().tint(0.95).named("FoXta Background 1"), DecorationAreaType.NONE);
		registerDecorationAreaSchemeBundle(new SubstanceColorSchemeBundle(activeScheme, enabledScheme, disabledScheme),
				new SteelBlueColorScheme().saturate(-0.3).tint(1.0).named("FoXta Background 2"), DecorationAreaType.GENERAL);

		registerAsDecorationArea(enabledScheme, DecorationAreaType.PRIMARY_TITLE_PANE, DecorationAreaType.SECONDARY_TITLE_PANE, DecorationAreaType.HEADER,
				DecorationAreaType.FOOTER, DecorationAreaType.TOOLBAR);
		// A corner radius of 0 gives square buttons.
		buttonShaper = new StandardButtonShaper() {
			@Override
			public float getCornerRadius(final AbstractButton button, final Insets insets) {
				return 0.0F;
			}
		};
		gradientPainter = new FlatGradientPainter();
		borderPainter = new GlassBorderPainter();
		decorationPainter = new FlatDecorationPainter();
		highlightPainter = new ClassicHighlightPainter();
	}

	@Override
	public String getDisplayName() {
		return NAME;
	}

}
