/*
 * Writes a tab-separated input file for the plate computation from a TasplaqVariant. It generates
 * the automatic 2D mesh once and turns every zone's x bounds into node numbers through that mesh.
 * encode writes its blocks in a fixed order: options, numeric parameters, mesh zones, static
 * zones, soil material zones, distributed loads, nodal loads, soil layers, external loads, and two
 * node lists. Each block after the first two lines starts with a count line. The subdivision
 * count, the tolerance and the language come from MainFrame, so the main frame and its project
 * must exist before encode runs.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultZoneValue;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.module.tasplaq.Zone;
import evrilio.foxta.gui.MainFrame;

/**
 * Encoder for the variant in which the subdivision count and the tolerance can come from the
 * project's advanced settings, and the distributed loads carry one charge value.
 */
public class TasdisqTPLEncoder extends Encoder<TasplaqVariant> {
	
	public TasdisqTPLEncoder(
			final TasplaqVariant variant) {
		super(variant);
	}

	@Override
	public void encode(
			final File file) throws IOException{
		String ligne;
		final BufferedWriter bw = prepareWriting(file);
		try {
		
			// Every index conversion below uses this one mesh, so all blocks refer to the same
			// node numbering; the cast throws ClassCastException if the variant returns another
			// mesh type.
			final Automatic2DMesh automaticMesh = (Automatic2DMesh)variant.generateAutomaticMesh();
			//MAILLAGE AUTOMATIQUE
		
			// PREMIERE LIGNE
			ligne =
					(variant.getReprendreMatrice() + "\t") +
					(variant.getCalculIteratif() + "\t") +
					(variant.getSauvegardeMatrice() + "\t") +
					(MainFrame.getMainFrame().getProject().getUseAdvancedTasdisqSubdivisionCount() ?
							MainFrame.getMainFrame().getProject().getAdvancedTasdisqSubdivisionCount() + "" :
							"20") + "\t" +
					(MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? "0" : "1");
			// Five fields: three variant flags, the subdivision count, then 0 for the FR language
			// and 1 for any other. For example, with the advanced count off and the language EN,
			// the last two fields are "20\t1".
			writeln(bw, ligne);
		
			// DEUXIEME LIGNE
			ligne =
					variant.getZP() + "\t" +  
					(MainFrame.getMainFrame().getProject().getUseAdvancedTasdisqTolerance() ?
								MainFrame.getMainFrame().getProject().getAdvancedTasdisqTolerance() + "" :
								"1e-4") + "\t" +		 
					variant.getSeuilDecollement() + "\t" +
					variant.getSeuilPlastification() + "\t" +
					(variant.isInitialConstraintEnabled() ? variant.getContrainteIni() : 0) + "\t" +
					"0" + "\t" +
					((variant.isInitialConstraintEnabled() && variant.isXkurDefined()) ? variant.getXkur() : 0);
			// The tolerance is "1e-4" unless the project enables its own value. The initial
			// constraint is 0 when disabled, and Xkur is written only when the constraint is
			// enabled and Xkur is defined. The sixth field is fixed at "0".
			writeln(bw, ligne);

			final Zone zones[] = automaticMesh.identifyXZones(); //données sur les zones
		
			// TROISIEME LIGNE
			writeln(bw, zones.length + "");
		
			// N LIGNES (nombre de zones)
			for (int i = 0; i < zones.length; i++) {
				// One line per mesh zone: its length and its number of subdivisions.
				writeln(bw, zones[i].getLength() + "\t" + zones[i].getSubdivisionCount());
			}
		
			// identifier les éléments (statiques) qui sont en trop à cause d'une disparition d'élément dans le maillage automatique
			final List2<ZoneValue> addedStaticZones = new SmartList<>();
			// An element whose center x lies in no deactivated zone and no material zone becomes
			// an extra static zone spanning nodes i to i+1. The zone's own minY is passed as y, so
			// the test turns on x only. For example, an element between x=1.0 and x=2.0 with
			// center 1.5 outside all zones gives the zone (1.0, 2.0).
			for (int i = 0; i < automaticMesh.getXElementCount(); ++i) {
				final double centerX = automaticMesh.getElementCenterX(i);
			
				boolean coveredByZone = false;
			
				for (ZoneValue zv : variant.getPlate().getZonesDesactivees())
					if (zv.contains(centerX, zv.getMinY())) {
						coveredByZone = true;
						break;
					}
			
				if (!coveredByZone)
					for (ZoneValue zv : variant.getPlate().getZonesMateriau())
						if (zv.contains(centerX, zv.getMinY())) {
							coveredByZone = true;
							break;
						}
			
				if (!coveredByZone)
					addedStaticZones.add(new DefaultZoneValue(automaticMesh.getNodeX(i), automaticMesh.getNodeX(i + 1), 0, 0));
			}
		
			// LIGNE - nombre de zones statiques + zones statiques ajoutées
			writeln(bw, (variant.getPlate().getNbZonesDesactivees() + addedStaticZones.size()) + "");
		
			// N LIGNES (nombre de zones statiques) - lister les zones statiques (les colonnes représentent les bornes de ces zones statiques)		
			for (ZoneValue zv : variant.getPlate().getZonesDesactivees()) {
				// With zero-based node indices, (startX + 1) and endX are the one-based numbers of
				// the first and last element between those nodes, given that element k spans nodes
				// k and k+1 as assumed above. Nodes 2 to 5 are written as "3\t5".
				final int startX = automaticMesh.getNodeIndex(zv.getMinX());
				final int endX = automaticMesh.getNodeIndex(zv.getMaxX());

				writeln(bw, (startX + 1) + "\t" + endX);
			}
		
			// ajouter les zones statiques ajoutées à cause d'une disparition d'élément du maillage
			for (ZoneValue zv : addedStaticZones) {
				// The added zones follow the user's zones, which is why the count line above adds
				// their number.
				final int startX = automaticMesh.getNodeIndex(zv.getMinX());
				final int endX = automaticMesh.getNodeIndex(zv.getMaxX());

				writeln(bw, (startX + 1) + "\t" + endX);
			}

			// LIGNE - lister les zones de matériau du sol
			writeln(bw, variant.getPlate().getNbZonesMateriau() + "");
		
			// N LIGNES (nombre de zones de matériau du sol)
			for (ZoneValue zv : variant.getPlate().getZonesMateriau()) {
				final int startX = automaticMesh.getNodeIndex(zv.getMinX());
				final int endX = automaticMesh.getNodeIndex(zv.getMaxX());
			
				// Material columns after the element range: modulus, Poisson ratio, thickness and
				// density values of the zone.
				writeln(bw, (startX + 1) + "\t" + endX + "\t" +
						zv.get(ZoneValue.ValueType.MODULE_ZONE) + "\t" +
						zv.get(ZoneValue.ValueType.NU_ZONE) + "\t" +
						zv.get(ZoneValue.ValueType.EPAISSEUR_ZONE) + "\t" +
						zv.get(ZoneValue.ValueType.MASSE_VOL_ZONE));
			}
		
			// LIGNE - nombre de charges réparties
			writeln(bw, variant.getPlate().getNbChargesReparties() + "");
		
			// N LIGNES (nombre de charges réparties)
			for (ZoneValue zv : variant.getPlate().getZonesChargementsRepartis()) {
				final int startX = automaticMesh.getNodeIndex(zv.getMinX());
				final int endX = automaticMesh.getNodeIndex(zv.getMaxX());
			
				// A distributed load here carries a single charge value plus a surface stiffness.
				writeln(bw, (startX + 1) + "\t" + endX + "\t" +
						zv.get(ZoneValue.ValueType.CHARGE_ZONE) + "\t" +
						zv.get(ZoneValue.ValueType.RAIDEUR_SURF_ZONE));
			}
		
			// LIGNE - nombre de charges ponctuelles
			writeln(bw, variant.getPlate().getNbChargesNoeuds() + "");
		
			// N LIGNES (nombre de charges ponctuelles)
			for (ZoneValue zv : variant.getPlate().getZonesChargementsNoeuds()) {
				// A nodal load uses only minX, so its start and end are the same one-based node
				// number.
				final int startX = automaticMesh.getNodeIndex(zv.getMinX());
			
				writeln(bw, (startX + 1) + "\t" + (startX + 1) + "\t" +
						zv.get(ZoneValue.ValueType.EFFORT_2D_NOEUD) + "\t" +
						zv.get(ZoneValue.ValueType.M_2D_NOEUD) + "\t" +
						zv.get(ZoneValue.ValueType.RAIDEUR_2D_NOEUD) + "\t" +
						zv.get(ZoneValue.ValueType.C_2D_NOEUD));
			}

			// LIGNE - nombre de couches de sol
			writeln(bw, variant.getTerrain().getSoilLayerCount() + "");
		
			// N LIGNES (nombre de couches de sol)
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); ++i) {
				// Soil layer columns: level, Young modulus, Poisson coefficient, and a fourth
				// column fixed at 0.0.
				ligne =
						variant.getTerrain().getCotationAt(i) + "\t" +
						variant.getTerrain().getSoilLayerAt(i).getYoungModulus() + "\t" +
						variant.getTerrain().getSoilLayerAt(i).getPoissonCoefficient() + "\t" +
						0.0;
				writeln(bw, ligne);
			}
		
			// DERNIER BLOC
			if (variant.isExternalLoadsEnabled()) {
				// External loads: a count, then x, z, length and charge per load. A single 0 is
				// written when they are disabled.
				ligne = variant.getExternalLoadCount() + "";
				writeln(bw, ligne);

				for (int i = 0; i < variant.getExternalLoadCount(); ++i) {
					ligne =
							variant.getExternalLoad(i).getCoordinates().getX() + "\t" +
							variant.getExternalLoad(i).getCoordinates().getZ() + "\t" +
							variant.getExternalLoad(i).getXLength() + "\t" +
							variant.getExternalLoad(i).getCharge();

					writeln(bw, ligne);
				}
			} else
				writeln(bw, 0 + "");
		
			// zones D
			if (variant.getPlate().isDecollementPlastificationManuel()) {
				// Collects one-based node numbers from startX+1 to endX+1 inclusive, so both end
				// nodes are included. A linear search skips numbers already present, and
				// first-seen order is kept. Zones over node indices 0..2 and 1..3 give 1, 2, 3, 4.
				List2<Integer> xCoords = new SmartList<Integer>();
			
				for (ZoneValue zv : variant.getPlate().getZonesNoeudsDecolles()) {
					final int startX = automaticMesh.getNodeIndex(zv.getMinX());
					final int endX = automaticMesh.getNodeIndex(zv.getMaxX());

					for (int noeudX = (startX + 1); noeudX <= (endX + 1); ++noeudX) {
						boolean found = false;
						for (Integer abscisse : xCoords)
							if (abscisse.intValue() == noeudX) {
								found = true;
								break;
							}
					
						if (!found)
							xCoords.add(noeudX);
					}
				}
			
				// The count is followed by each node written as a pair with itself. When manual
				// mode is off, a single 0 stands for an empty list.
				writeln(bw, xCoords.size() + "");
			
				for (Integer nodeX : xCoords)
					writeln(bw, nodeX + "\t" + nodeX);
			
			} else
				writeln(bw, 0 + "");
		
			// zones I
			if (variant.getPlate().isDecollementPlastificationManuel()) {
				// Same node collection as above, applied to the plastified node zones.
				List2<Integer> xCoords = new SmartList<Integer>();
			
				for (ZoneValue zv : variant.getPlate().getZonesNoeudsPlastifies()) {
					final int startX = automaticMesh.getNodeIndex(zv.getMinX());
					final int endX = automaticMesh.getNodeIndex(zv.getMaxX());

					for (int noeudX = (startX + 1); noeudX <= (endX + 1); ++noeudX) {
						boolean found = false;
						for (Integer abscisse : xCoords)
							if (abscisse.intValue() == noeudX) {
								found = true;
								break;
							}
					
						if (!found)
							xCoords.add(noeudX);
					}
				}
			
				writeln(bw, xCoords.size() + "");
			
				for (Integer nodeX : xCoords)
					writeln(bw, nodeX + "\t" + nodeX);
			
			} else
				writeln(bw, 0 + "");
		
		} finally {
			// Closed in finally so the file is released even when mesh generation or a getter
			// throws.
			bw.close();
		}
	}
}
