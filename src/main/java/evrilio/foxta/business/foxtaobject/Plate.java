/*
 * Builds the plate of a Tasplaq variant from the variant's entities each time a zone list is asked
 * for. Nothing is cached: each getter walks entitiesProperty again, and every geometry that is not
 * a point is discretized anew through zoneOf. Material entities give material zones carrying Young
 * modulus, Poisson coefficient and thickness. External loads at the terrain's reference cotation
 * give distributed zones (non-point geometries) or node loads (points), and plasticization
 * entities give plasticized node zones. paint and getCoordinates read the same material zones, and
 * the two setters report a change to the variant only when the value really differs.
 */
package evrilio.foxta.business.foxtaobject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.LabelModel;
import evrilio.foxta.business.DefaultPoint3D;
import evrilio.foxta.business.DefaultZoneValue;
import evrilio.foxta.business.Point3D;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.ZoneValue.ValueType;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.geometry.Discretizable;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.geometry.discretized.Discretized;
import evrilio.foxta.business.entity.role.ExternalLoad;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.entity.role.Plasticization;
import evrilio.foxta.business.foxtaobject.thumbnail.SurfaceThumbnail;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.paintinfo.PaintInfo;
import evrilio.foxta.gui.adaptive.AdaptiveStroke;

/**
 * The plate of a Tasplaq variant. Its zones come from the variant's entities, each geometry giving its bounds:
 * materials give the material zones, external loads at the plate's level the distributed (surfaces, lines) and
 * node (points) loads, plasticizations the plasticized nodes.
 */
public class Plate extends AbstractFoxtaObject {

	/**
	 * The kind of plate, which chooses the kernel.
	 */
	public enum PlateMode {
		/**
		 * Each mode names the kernel executable it runs; of the three, only PLATE_3D may be used
		 * in Tasplaq 3D.
		 */
		CIRCULAR_PLATE("tasdisq_ldk.exe", false), STRIP("tasplan_ldk.exe", false), PLATE_3D("tasplaq_ldk.exe", true);

		private final String kernelFileName;

		private final boolean usableInTasplaq3D;

		PlateMode(String kernelFileName, boolean usableInTasplaq3D) {
			this.kernelFileName = kernelFileName;
			this.usableInTasplaq3D = usableInTasplaq3D;
		}

		public String getKernelFileName() {
			return this.kernelFileName;
		}

		public boolean isUsableInTasplaq3D() {
			return this.usableInTasplaq3D;
		}
	}

	private final TasplaqVariant variant;

	/**
	 * A new plate is a circular plate until setPlateMode changes it.
	 */
	private PlateMode plateMode = PlateMode.CIRCULAR_PLATE;

	private boolean decollementPlastificationManuel;

	public Plate(TasplaqVariant variant) {
		super(Resource.getLabel("plaque"));
		this.variant = variant;
	}

	/**
	 * Outlines the material zones, with the same 15 units per metre and flipped y as the other 2D objects.
	 */
	public void paint(Graphics2D g2d, O3DReference o3dReference, PaintInfo paintInfo) {
		g2d.setStroke(new AdaptiveStroke(paintInfo));
		g2d.setColor(Color.DARK_GRAY);
		// Every outline sits at the terrain's reference cotation, so front views draw each zone as
		// a horizontal segment at that height.
		double level = this.variant.getTerrain().getReferenceCotation();
		for (ZoneValue zone : getZonesMateriau()) {
			// The global Y front view shows a zone's y extent and the other front views its x
			// extent; any other view draws the zone's rectangle seen from above.
			if (paintInfo.getViewType() == ViewType.GLOBAL_Y_FRONT_REAL_VIEW) {
				g2d.draw(new Line2D.Double(zone.getMinY() * 15, -level * 15, zone.getMaxY() * 15, -level * 15));
			} else if (paintInfo.getViewType().isFrontView()) {
				g2d.draw(new Line2D.Double(zone.getMinX() * 15, -level * 15, zone.getMaxX() * 15, -level * 15));
			} else {
				// Because y is flipped, the rectangle's top-left corner is (minX, -maxY). For
				// example, a zone from y = 1 to y = 3 starts at -45 and is 30 high, so it ends at
				// -15.
				g2d.draw(new Rectangle2D.Double(zone.getMinX() * 15, -zone.getMaxY() * 15, (zone.getMaxX() - zone.getMinX()) * 15,
						(zone.getMaxY() - zone.getMinY()) * 15));
			}
		}
	}

	public LabelModel getNameProvider(PaintInfo paintInfo) {
		return new SimpleNameProvider();
	}

	public Image getThumbnail(PaintInfo paintInfo) {
		return new SurfaceThumbnail(Color.DARK_GRAY, Color.LIGHT_GRAY, null).render(paintInfo);
	}

	public PlateMode getPlateMode() {
		return this.plateMode;
	}

	public void setPlateMode(PlateMode plateMode) {
		// A change is reported only when the mode differs, so setting the same mode again reports
		// nothing to the variant.
		if (plateMode != this.plateMode) {
			this.variant.setAsModified(this.variant);
		}
		this.plateMode = plateMode;
	}

	public boolean isDecollementPlastificationManuel() {
		return this.decollementPlastificationManuel;
	}

	public void setDecollementPlastificationManuel(boolean decollementPlastificationManuel) {
		// As with the plate mode, the variant is told only when the flag actually changes.
		if (decollementPlastificationManuel != this.decollementPlastificationManuel) {
			this.variant.setAsModified(this.variant);
		}
		this.decollementPlastificationManuel = decollementPlastificationManuel;
	}

	/**
	 * The start of the plate (its least material x) at the level of the terrain.
	 */
	public Point3D getCoordinates() {
		// With no material zone the start x falls back to 0; y is always 0.
		return new DefaultPoint3D(getZonesMateriau().stream().mapToDouble(ZoneValue::getMinX).min().orElse(0), 0,
				this.variant.getTerrain().getReferenceCotation());
	}

	/**
	 * Gives one zone per geometry of each material entity, in entity order. An entity with several
	 * geometries thus gives several zones that carry the same material values.
	 */
	public Sequence<ZoneValue> getZonesMateriau() {
		List2<ZoneValue> zones = new SmartList<>();
		for (Entity entity : this.variant.entitiesProperty()) {
			if (entity.getRole() instanceof Material) {
				Material material = (Material) entity.getRole();
				for (Geometry geometry : entity.getGeometries()) {
					zones.add(zoneOf(geometry).set(ValueType.MODULE_ZONE, material.youngModulusProperty().get())
							.set(ValueType.NU_ZONE, material.poissonCoefficientProperty().get())
							.set(ValueType.EPAISSEUR_ZONE, material.thicknessProperty().get()));
				}
			}
		}
		return zones;
	}

	/**
	 * Counting rebuilds the whole list, and getCaracsMeca rebuilds it for each index, so a loop
	 * over the indices discretizes every geometry again on each turn.
	 */
	public int getNbZonesMateriau() {
		return getZonesMateriau().size();
	}

	public ZoneValue getCaracsMeca(int index) {
		return getZonesMateriau().get(index);
	}

	/**
	 * Disabled zones, like unstuck nodes further down, are a new empty list on every call, so
	 * their counts are 0.
	 */
	public Sequence<ZoneValue> getZonesDesactivees() {
		return new SmartList<>();
	}

	public ZoneValue getZonesDesactivees(int index) {
		return getZonesDesactivees().get(index);
	}

	public int getNbZonesDesactivees() {
		return getZonesDesactivees().size();
	}

	public Sequence<ZoneValue> getZonesChargementsRepartis() {
		return loadZones(false);
	}

	public int getNbChargesReparties() {
		return getZonesChargementsRepartis().size();
	}

	public Sequence<ZoneValue> getZonesChargementsNoeuds() {
		return loadZones(true);
	}

	public int getNbChargesNoeuds() {
		return getZonesChargementsNoeuds().size();
	}

	public Sequence<ZoneValue> getZonesNoeudsDecolles() {
		return new SmartList<>();
	}

	public Sequence<ZoneValue> getZonesNoeudsPlastifies() {
		List2<ZoneValue> zones = new SmartList<>();
		for (Entity entity : this.variant.entitiesProperty()) {
			if (entity.getRole() instanceof Plasticization) {
				// Plasticized zones carry only their bounds, with no value set.
				entity.getGeometries().forEach(geometry -> zones.add(zoneOf(geometry)));
			}
		}
		return zones;
	}

	private Sequence<ZoneValue> loadZones(boolean punctual) {
		List2<ZoneValue> zones = new SmartList<>();
		for (Entity entity : this.variant.entitiesProperty()) {
			// A load counts only when isOnPlate finds its z equal to the reference cotation; loads
			// at any other z are left out of both lists.
			if (entity.getRole() instanceof ExternalLoad && isOnPlate((ExternalLoad) entity.getRole())) {
				double load = ((ExternalLoad) entity.getRole()).densityProperty().get();
				for (Geometry geometry : entity.getGeometries()) {
					// The flag chooses the geometries: true keeps only points, false only the
					// others. A distributed zone carries the same density as its load, start load
					// and end load, so the load is uniform along it; a point carries it as a 2D
					// node force.
					if (geometry instanceof Punctual == punctual) {
						zones.add(punctual ? zoneOf(geometry).set(ValueType.EFFORT_2D_NOEUD, load)
								: zoneOf(geometry).set(ValueType.CHARGE_ZONE, load).set(ValueType.CHARGE_DEBUT_ZONE, load).set(ValueType.CHARGE_FIN_ZONE, load));
					}
				}
			}
		}
		return zones;
	}

	/**
	 * Is the load at the level of the plate (otherwise it is an external load in the soil).
	 */
	public boolean isOnPlate(ExternalLoad externalLoad) {
		// The comparison is exact, so a z that differs from the cotation only by rounding counts
		// as a load in the soil.
		return externalLoad.zProperty().get() == this.variant.getTerrain().getReferenceCotation();
	}

	/**
	 * The bounding box of a geometry, from its point or its discretization.
	 */
	public DefaultZoneValue zoneOf(Geometry geometry) {
		if (geometry instanceof Punctual) {
			Punctual point = (Punctual) geometry;
			// A point gives a zone of zero size at its own x and y.
			return new DefaultZoneValue(point.getX(), point.getX(), point.getY(), point.getY());
		}
		// A geometry that is not a point must be Discretizable, or the cast throws
		// ClassCastException. It is discretized with the settings the variant holds for that
		// geometry.
		Discretized discretized = ((Discretizable) geometry).discretize(this.variant.getDiscretizationInfoFor((Discretizable) geometry));
		// The bounds start at the opposite extremes so that the first node sets them. For example,
		// nodes (0,0), (2,1) and (1,3) give x from 0 to 2 and y from 0 to 3. With no nodes, the
		// zone keeps these start values, min above max.
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < discretized.getNodeCount(); i++) {
			minX = Math.min(minX, discretized.getX(i));
			maxX = Math.max(maxX, discretized.getX(i));
			minY = Math.min(minY, discretized.getY(i));
			maxY = Math.max(maxY, discretized.getY(i));
		}
		return new DefaultZoneValue(minX, maxX, minY, maxY);
	}
}
