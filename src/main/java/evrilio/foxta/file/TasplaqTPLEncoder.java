/*
 * Builds the solver input for a Tasplaq variant: encode meshes the plate, then writes a fixed
 * sequence of blocks, each list preceded by its count. Elements take their material and
 * distributed load from the surface entities covering their centres. Punctual loads are snapped
 * onto the nearest mesh node and accumulated, while imposed points are buffered, so one pass over
 * the entities serves both blocks. The writer is closed in a finally clause whether or not writing
 * fails.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import evrilio.common.Sequence;
import evrilio.foxta.business.entity.Entity;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.entity.geometry.Geometry;
import evrilio.foxta.business.entity.geometry.Punctual;
import evrilio.foxta.business.entity.geometry.Surface;
import evrilio.foxta.business.entity.role.ExternalLoad;
import evrilio.foxta.business.entity.role.ImposedNode;
import evrilio.foxta.business.entity.role.Material;
import evrilio.foxta.business.module.tasplaq.RectangularMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Writes a 3D plate as a tab-separated text input over its rectangular mesh: options, nodes, elements (1-based
 * nodes, then the material and the load of the entities covering its centre), nodal loads, soil layers, imposed
 * nodes and external loads, each block a count line followed by its rows.
 */
public class TasplaqTPLEncoder extends Encoder<TasplaqVariant> {

	public TasplaqTPLEncoder(final TasplaqVariant variant) {
		super(variant);
	}

	@Override
	public void encode(final File file) throws IOException {
		final BufferedWriter bw = prepareWriting(file);
		try {
			// The cast relies on the automatic mesh being rectangular, and the node order of this
			// mesh fixes every node number written below.
			final RectangularMesh mesh = (RectangularMesh) variant.generateAutomaticMesh();
			final Sequence<Node> nodes = mesh.getNodes();
			// Five tab-separated options; the direct resolution flag is written as 1 or 0 rather
			// than as true or false.
			writeln(bw, variant.getReprendreMatrice() + "\t" + variant.getCalculIteratif() + "\t" + variant.getSauvegardeMatrice() + "\t"
					+ variant.getTypeImpression() + "\t" + (variant.isDirectResolution() ? 1 : 0));
			writeln(bw, variant.getZP() + "\t" + variant.getSeuilDecollement() + "\t" + variant.getSeuilPlastification());
			writeln(bw, nodes.size() + "");
			for (Node node : nodes) {
				writeln(bw, node.getX() + "\t" + node.getY());
			}
			writeln(bw, mesh.getRectangles().size() + "");
			// Indexed like nodes and filled during the punctual pass below; a slot stays 0 when no
			// point load lands on that node.
			final double[] nodalLoads = new double[nodes.size()];
			for (Rectangle rectangle : mesh.getRectangles()) {
				final double x = rectangle.computeCenter().getX(), y = rectangle.computeCenter().getY();
				// Stays all zeros when no Material surface covers the centre. If several do, the
				// last one in entity order wins, whereas every covering ExternalLoad surface on
				// the plate adds its density to load.
				double[] material = { 0, 0, 0 };
				double load = 0;
				for (Entity entity : variant.entitiesProperty()) {
					for (Geometry geometry : entity.getGeometries()) {
						if (geometry instanceof Surface && ((Surface) geometry).contains(x, y)) {
							if (entity.getRole() instanceof Material) {
								final Material m = (Material) entity.getRole();
								material = new double[] { m.youngModulusProperty().get(), m.poissonCoefficientProperty().get(), m.thicknessProperty().get() };
							} else if (entity.getRole() instanceof ExternalLoad && variant.getPlate().isOnPlate((ExternalLoad) entity.getRole())) {
								load += ((ExternalLoad) entity.getRole()).densityProperty().get();
							}
						}
					}
				}
				// Node positions are shifted by one to give 1-based numbers, matching the i + 1
				// used for the nodal loads.
				writeln(bw, (nodes.indexOf2(rectangle.getNode1()) + 1) + "\t" + (nodes.indexOf2(rectangle.getNode2()) + 1) + "\t"
						+ (nodes.indexOf2(rectangle.getNode3()) + 1) + "\t" + (nodes.indexOf2(rectangle.getNode4()) + 1) + "\t" + material[0] + "\t"
						+ material[1] + "\t" + material[2] + "\t" + load);
			}
			final StringBuilder imposed = new StringBuilder();
			int imposedCount = 0;
			for (Entity entity : variant.entitiesProperty()) {
				for (Geometry geometry : entity.getGeometries()) {
					if (geometry instanceof Punctual) {
						final Punctual point = (Punctual) geometry;
						if (entity.getRole() instanceof ExternalLoad && variant.getPlate().isOnPlate((ExternalLoad) entity.getRole())) {
							// Linear nearest-node search by Euclidean distance, where the strict
							// comparison keeps the lower index on ties. For example, a point at
							// (1, 0) between nodes at (0, 0) and (2, 0) stays on the first.
							int nearest = 0;
							for (int i = 1; i < nodes.size(); i++) {
								if (Math.hypot(nodes.get(i).getX() - point.getX(), nodes.get(i).getY() - point.getY()) < Math
										.hypot(nodes.get(nearest).getX() - point.getX(), nodes.get(nearest).getY() - point.getY())) {
									nearest = i;
								}
							}
							nodalLoads[nearest] += ((ExternalLoad) entity.getRole()).densityProperty().get();
						} else if (entity.getRole() instanceof ImposedNode) {
							imposed.append(point.getX() + "\t" + point.getY() + "\t" + ((ImposedNode) entity.getRole()).zProperty().get() + "\n");
							imposedCount++;
						}
					}
				}
			}
			// Only non-zero slots are written, and the count line counts only those, so a node
			// whose loads sum to exactly 0 is left out too.
			writeln(bw, Arrays.stream(nodalLoads).filter(load -> load != 0).count() + "");
			for (int i = 0; i < nodalLoads.length; i++) {
				if (nodalLoads[i] != 0) {
					writeln(bw, (i + 1) + "\t" + nodalLoads[i]);
				}
			}
			writeln(bw, variant.getTerrain().getSoilLayerCount() + "");
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); ++i) {
				writeln(bw, variant.getTerrain().getCotationAt(i) + "\t" + variant.getTerrain().getSoilLayerAt(i).getYoungModulus() + "\t"
						+ variant.getTerrain().getSoilLayerAt(i).getPoissonCoefficient());
			}
			// The imposed block comes only after the nodal-load and soil blocks, from the buffer
			// filled during the punctual pass. Each buffered row already ends in a newline, so
			// bw.write adds none.
			writeln(bw, imposedCount + "");
			bw.write(imposed.toString());
			// With external loads disabled the block still appears, as a 0 count with no rows.
			final int externalLoadCount = variant.isExternalLoadsEnabled() ? variant.getExternalLoadCount() : 0;
			writeln(bw, externalLoadCount + "");
			for (int i = 0; i < externalLoadCount; ++i) {
				// Each row takes the X and Z coordinates, not Y, then the length along X and the
				// charge.
				writeln(bw, variant.getExternalLoad(i).getCoordinates().getX() + "\t" + variant.getExternalLoad(i).getCoordinates().getZ() + "\t"
						+ variant.getExternalLoad(i).getXLength() + "\t" + variant.getExternalLoad(i).getCharge());
			}
		} finally {
			bw.close();
		}
	}
}
