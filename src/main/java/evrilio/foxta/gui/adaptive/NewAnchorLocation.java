/*
 * Anchor choices that shift a transform so a text outline of given bounds sits at the origin by a
 * chosen corner, edge midpoint or center. Each constant uses only the width and height of the
 * bounds: minus the width for right anchors, minus half the width for horizontal centering, plus
 * the height for top anchors and plus half the height for vertical centering.
 */
package evrilio.foxta.gui.adaptive;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public enum NewAnchorLocation {
    BOTTOM_LEFT_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            // nothing to do
        }
    },
    BOTTOM_RIGHT_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(-bounds.getWidth(), 0);
        }
    },
    TOP_LEFT_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(0, bounds.getHeight());
        }
    },
    TOP_RIGHT_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(-bounds.getWidth(), bounds.getHeight());
        }
    },
    /**
     * With bounds 40 wide and 10 high this translates by (-20, 5).
     */
    BOTH_AXES_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(-bounds.getWidth() / 2, bounds.getHeight() / 2);
        }
    },
    LEFT_AND_VERTICALLY_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(0, bounds.getHeight() / 2);
        }
    },
    RIGHT_AND_VERTICALLY_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(-bounds.getWidth(), bounds.getHeight() / 2);
        }
    },
    TOP_AND_HORIZONTALLY_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(-bounds.getWidth() / 2, bounds.getHeight());
        }
    },
    BOTTOM_AND_HORIZONTALLY_CENTERED {
        @Override
        public void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds) {
            mainAffineTransform.translate(-bounds.getWidth() / 2, 0);
        }
    };

    /**
     * Adds the offset to the given transform in place, after any translation or scale it already
     * holds; the x and y of the bounds are never read.
     */
    public abstract void applyTransform(AffineTransform mainAffineTransform, Rectangle2D bounds);
}
