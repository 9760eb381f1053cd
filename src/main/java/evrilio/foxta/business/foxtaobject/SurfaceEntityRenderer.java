/*
 * Paints each geometry of every entity as a closed, filled outline in 2D. Each geometry is
 * discretized with the discretization info the current variant gives for it. Node coordinates are
 * scaled by 15 with y negated, filled with fillPaint and outlined in strokeColor, dashed when
 * asked. The thumbnail uses the same colours and, when dashed, the same dash pattern.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.Path2D;

import evrilio.common.model.LabelModel;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.foxta.business.foxtaobject.thumbnail.SurfaceThumbnail;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

public class SurfaceEntityRenderer extends AbstractFoxtaObject {

    public SurfaceEntityRenderer(String name, Iterable<Entity> entities,
            Color strokeColor, Paint fillPaint, boolean dashed) {
        super(name);
        // The entities are iterated again on every paint, so changes to the Iterable show at the
        // next repaint.
        this.entities = entities;
        this.strokeColor = strokeColor;
        this.fillPaint = fillPaint;
        this.dashed = dashed;
    }

    private final Iterable<Entity> entities;

    private final Color strokeColor;

    private final Paint fillPaint;

    private final boolean dashed;

    public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
        double fact = 15;
        entities.forEach(entity -> {
            for (Geometry geometry : entity.getGeometries()) {
                // Requires every geometry to be Discretizable and the current variant to be an
                // EntityContainer. Otherwise the casts throw ClassCastException.
                Discretizable discretizable = (Discretizable) geometry;
                Discretized discretized = discretizable.discretize(((EntityContainer) paintInfo.getCurrentVariant()).getDiscretizationInfoFor(discretizable));
                // Reset for every geometry so a dashed stroke set for the previous one does not
                // carry over.
                g2d.setStroke(new AdaptiveStroke(paintInfo));
                Path2D path = new Path2D.Double();
                // The outline uses the first node of each edge, so 3 edges give a 3-vertex polygon
                // joined back to its start by closePath.
                for (int eIdx = 0; eIdx < discretized.getEdgeCount(); eIdx++) {
                    int nodeID1 = discretized.getNode1Index(eIdx);
                    if (eIdx == 0) {
                        path.moveTo(discretized.getX(nodeID1) * fact, -discretized.getY(nodeID1) * fact);
                    } else {
                        path.lineTo(discretized.getX(nodeID1) * fact, -discretized.getY(nodeID1) * fact);
                    }
                }
                // With no edges the path stays empty, and the fill and draw leave nothing visible.
                if (discretized.getEdgeCount() > 0) {
                    path.closePath();
                }
                g2d.setPaint(fillPaint);
                g2d.fill(path);
                if (dashed) {
                    g2d.setStroke(new AdaptiveStroke(
                    1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0.5f, 0.5f}, 0f, paintInfo));
                }
                // setColor replaces the fill paint set above, so the outline is drawn in
                // strokeColor.
                g2d.setColor(strokeColor);
                g2d.draw(path);
            }
        });
    }

    public LabelModel getNameProvider(PaintInfo paintInfo) {
        return new SimpleNameProvider();
    }

    public Image getThumbnail(PaintInfo paintInfo) {
        if (dashed) {
            return new SurfaceThumbnail(strokeColor, fillPaint, new AdaptiveStroke(
                    1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, new float[]{0.5f, 0.5f}, 0f, paintInfo)).render(paintInfo);
        } else {
            return new SurfaceThumbnail(strokeColor, fillPaint, null).render(paintInfo);
        }
    }

}
