/*
 * Draws a dashed horizontal line through the pile at each inner subdivision boundary of every soil
 * layer, or in 3D registers an empty object carrying this renderer. The 2D drawing rotates the
 * graphics by the pile inclination about a point at the reference elevation, draws, then applies
 * the opposite rotation. The half-width of each line depends on the current module: pile diameter
 * or perimeter in Taspie, hole diameter in Piecoef, a fixed value otherwise. The thumbnail draws
 * three dashed strokes with random phase.
 */
package evrilio.foxta.business.foxtaobject;

import com.threed.jpct.Object3D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Random;

import evrilio.common.Resource;
import evrilio.common.model.LabelModel;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * Encapsulates the 2-dimensional structure displayed in the
 * standard 2D view
 * Dashed lines across the pile at each soil layer subdivision
 */
public class StandardSubdivisioning extends AbstractFoxtaObject implements Subdivisioning {

    /**
     * Its terrain supplies the elevation list, the soil layers and the reference elevation.
     */
    private final Pile pieu;

    private static final String SUBDIVISIONING = Resource.getLabel("subdivisions"); // NOI18N

    public StandardSubdivisioning(Pile pile) {
        super(SUBDIVISIONING);
        pieu = pile;
    }

    public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
        if (! paintInfo.getVisibilityProvider().isFoxtaObjectVisible(this)) {
            return;
        }
        if (paintInfo.getViewType().is2D()) {
            g2d.setColor(Color.BLACK);
            // The dash lengths are divided by the zoom factor, so at zoom 2 the pattern is 1 unit
            // on and 1.5 units off.
            g2d.setStroke(new AdaptiveStroke(
                0.5f,
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND,
                1.0f,
                new float[]{
                    2.0f / (float) paintInfo.getZoomFactor(),
                    3.0f / (float) paintInfo.getZoomFactor()
                },
                1,
                paintInfo));
            // x = 130 is the same centre the lines are drawn around below, so rotation pivots on
            // the pile axis at the reference elevation.
            Point2D rotationPoint = new Point2D.Double(130 , -pieu.getTerrain().getReferenceCotation() * 15);
            // Degrees to radians, for example 90 gives π/2.
            double inclinaison = pieu.getInclinaison() / 180 * Math.PI;
            // In Taspie, any pile mode other than a single pile ignores the inclination and draws
            // the lines level.
            if (paintInfo.getCurrentModule() == Taspie.getModule() && Taspie.getModule().getCurrentVariant().getPileMode() != PileMode.SINGLE_PILE) {
                inclinaison = 0;
            }
            // Must be undone by the opposite rotation after the loop, or later drawing on this
            // Graphics2D stays rotated.
            g2d.rotate(- inclinaison, rotationPoint.getX(), rotationPoint.getY());
            double[] listeCotes = pieu.getTerrain().getCotationList();
            final double largeur = 15;
            // Layer i lies between entries i and i + 1 of the elevation list, so the list needs
            // one more entry than the layers drawn.
            for (int i = 0; i < listeCotes.length - 1; i++) {
                // Only inner boundaries are drawn: 4 subdivisions give 3 lines, and 1 subdivision
                // gives none.
                for (int j = 1;
                        j < pieu.getTerrain().getSoilLayerAt(i).getSubdivisionsCount();
                        j++) {
                    // Linear interpolation between the layer's top and bottom. For top 10, bottom
                    // 6, 4 subdivisions and j = 1: 10 * 0.75 + 6 * 0.25 = 9.
                    double cote = listeCotes[i] * (1 - ((double) j) / pieu.getTerrain().getSoilLayerAt(i).getSubdivisionsCount())
                            + listeCotes[i + 1] * j / (pieu.getTerrain().getSoilLayerAt(i).getSubdivisionsCount());
                    // The offset from the reference is stretched by 1 / cos(inclination) so the
                    // line lands on the inclined axis after rotation. At inclination 0 this
                    // reduces to -cote * 15. At 60 degrees, 1 below the reference becomes 30
                    // units.
                    cote = - (cote - pieu.getTerrain().getReferenceCotation()) * 15 / Math.cos(inclinaison) - pieu.getTerrain().getReferenceCotation() * 15;
                    // The default half-width is 1.33*15 = 19.95. The line spans 130 minus rayon
                    // to 130 plus it.
                    double rayon = 1.33 * largeur;
                    if (paintInfo.getCurrentModule() == Taspie.getModule()) {
                        if (Taspie.getModule().getCurrentVariant().getPile().isCircular()) {
                            // Half of the layer's pile diameter in drawing units, for example
                            // diameter 2 gives 15.
                            rayon = pieu.getTerrain().getSoilLayerAt(i).getPileDiameter() / 2 * 15;
                        } else {
                            // A non-circular section uses the radius of a circle with the same
                            // perimeter: perimeter 2π gives radius 1, so 15 units.
                            rayon = pieu.getTerrain().getSoilLayerAt(i).getPilePerimeter() / Math.PI / 2 * 15;
                        }
                    }
                    // Checked independently of the Taspie branch. If Piecoef is current, the hole
                    // diameter sets the half-width.
                    if (paintInfo.getCurrentModule() == Piecoef.getModule()) {
                        rayon = pieu.getTerrain().getSoilLayerAt(i).getHoleDiameter() / 2 * 15;
                    }
                    g2d.draw(new Line2D.Double( 130 - rayon, cote, 130 + rayon, cote));
                }
            }
            g2d.rotate(inclinaison, rotationPoint.getX(), rotationPoint.getY());
        } else {
            paint3D(o3dReference, paintInfo);
        }
    }

    /**
     * Does nothing without a reference. Otherwise it stores a dummy object whose user object is
     * this renderer.
     */
    private void paint3D(O3DReference o3dReference, PaintInfo paintInfo) {
        if (o3dReference == null) {
            return;
        }
        Object3D object3D = Object3D.createDummyObj();
        object3D.setEnvmapped(true);
        object3D.setUserObject(this);
        o3dReference.set(object3D);
    }

    public LabelModel getNameProvider(PaintInfo paintInfo) {
        return new SimpleNameProvider();
    }

    public Image getThumbnail(PaintInfo paintInfo) {
        return new FoxtaObject.Thumbnail() {

            @Override
            protected void drawThumbnail(Graphics2D g2d, PaintInfo paintInfo) {
                // Each dashed line gets a dash phase between 0 and 5, so thumbnails can differ
                // from one call to the next.
                Random r = new Random();
                g2d.setColor(Color.BLACK);
                g2d.setStroke(new BasicStroke(
                    1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND,
                    1.0f,
                    new float[]{3.0f, 3.0f},
                    r.nextFloat() * 5.0f
                    ));
                g2d.draw(new Line2D.Double(2, 6.5, 18, 6.5));

                g2d.setStroke(new BasicStroke(
                    1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND,
                    1.0f,
                    new float[]{3.0f, 3.0f},
                    r.nextFloat() * 5.0f
                    ));
                g2d.draw(new Line2D.Double(10, 16.5, 29, 16.5));

                g2d.setStroke(new BasicStroke(
                    1.0f,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND,
                    1.0f,
                    new float[]{3.0f, 3.0f},
                    r.nextFloat() * 5.0f
                    ));
                g2d.draw(new Line2D.Double(5, 22.5, 25, 22.5));
            }


        }.render(paintInfo);
    }

}
