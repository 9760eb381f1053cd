package evrilio.foxta.business.entity.group;

import java.awt.geom.Point2D;

import evrilio.common.Sequence;
import evrilio.foxta.business.Modifiable;
import evrilio.foxta.business.entity.AbstractEntityComponent;

/**
 * How the points of a group are laid out.
 */
public abstract class GroupGeometryWizard extends AbstractEntityComponent {

    public abstract Sequence<Point2D> computePositions();

    public GroupGeometryWizard cloneWizard() {
        return (GroupGeometryWizard) copy();
    }

    public GroupGeometryWizard setParentModifiable(Modifiable parentModifiable) {
        this.parentModifiable = parentModifiable;
        return this;
    }

    /**
     * Position of point i of n spread evenly from 0 to length; a single point sits in the middle.
     */
    protected static double spread(int i, int n, double length) {
        return n > 1 ? length * i / (n - 1) : length / 2;
    }
}
