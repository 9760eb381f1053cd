/*
 * Builds the points of the settlement curve from the current Taspie variant's settlement levels.
 * Each horizontal value is divided by the largest absolute settlement so the curve fills a fixed
 * band, and each level is negated for the vertical axis. The curve paints only when imposed
 * settlement is active and the pile is not on an infinite network.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.geom.Point2D;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.foxta.business.module.taspie.PileMode;
import evrilio.foxta.business.module.taspie.SettlementLevel;
import evrilio.foxta.business.module.taspie.Taspie;

/**
 * Encapsulates the 2-dimensional structure to display a curve in
 * settlement module
 */
public class SettlementCurve extends AbstractCurve {
    
    private static final String SETTLEMENT_CURVE = Resource.getLabel("courbe_tassement"); // NOI18N
    
    public SettlementCurve() {
        super(SETTLEMENT_CURVE);
    }
    
    @Override
    protected Point2D[] getPoints() {
        Sequence<SettlementLevel> settlementValues = Taspie.getModule().getCurrentVariant().getSettlements();
        
        // Zoom au mieux dans la partie deplacements pour le tracé du graphe
        double maxSettlementValue = Integer.MIN_VALUE;
        // Starting from Integer.MIN_VALUE means the first absolute value always replaces it. An
        // empty sequence leaves it unchanged, but then no points are built.
        for (SettlementLevel settlementValue : settlementValues) {
            if (Math.abs(settlementValue.getYs()) > maxSettlementValue) {
                maxSettlementValue = Math.abs(settlementValue.getYs());
            }
        }
        final double fact = 15.0;
        // All-zero settlements would divide by zero below. With 1 instead, every x becomes 15 *
        // 8.6667 = 130.
        if (maxSettlementValue == 0) {
            maxSettlementValue = 1;
        }
        Point2D[] points = new Point2D[settlementValues.size()];
        for (int i = 0; i < points.length; i++) {
            // With Ys equal to the maximum, x = 15 * (6.3333 + 8.6667) = 225. With Ys at minus the
            // maximum, x ≈ 15 * 2.3334 ≈ 35. So x stays within about 35 to 225. Levels are negated
            // because screen y grows downward.
            points[i] = new Point2D.Double(
                fact * (6.3333 * settlementValues.get(i).getYs() / maxSettlementValue + 8.6667),
                -fact * settlementValues.get(i).getLevel());
        }
        return points;
    }
    
    @Override
    protected boolean isValidForPaint() {
        return Taspie.getModule().getCurrentVariant().isTassementImposeActive()
            && Taspie.getModule().getCurrentVariant().getPileMode() != PileMode.PILE_ON_INFINITE_NETWORK;
    }
    
}
