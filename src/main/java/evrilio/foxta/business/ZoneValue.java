package evrilio.foxta.business;

/**
 * A zone of a Tasplaq plate along x (and y), with the values the kernel input gives it.
 */
public interface ZoneValue {

	enum ValueType {
		MODULE_ZONE, NU_ZONE, EPAISSEUR_ZONE, MASSE_VOL_ZONE, CHARGE_DEBUT_ZONE, CHARGE_FIN_ZONE, CHARGE_ZONE, RAIDEUR_SURF_ZONE,
		EFFORT_2D_NOEUD, M_2D_NOEUD, RAIDEUR_2D_NOEUD, C_2D_NOEUD
	}

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	boolean contains(double x, double y);

	double get(ValueType valueType);
}
