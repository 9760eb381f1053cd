package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.module.groupie.PilesGroup;

/**
 * Writes the Groupie kernel input (.gp): modification count; mode (1 = advanced), maximal
 * iteration count, optimized algorithm (1 = yes); soil modulus and limit pressure (kPa); group
 * effect rx, ry, px, py; then the piles (x, y, diameter, length) and the load cases (Tx, My, Ty,
 * Mx, Tz, Mz), each block after its count.
 */
public class GPEncoder extends Encoder<GroupieVariant> {

	public GPEncoder(GroupieVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		PilesGroup group = variant.getPilesGroup();
		try (BufferedWriter bw = prepareWriting(file)) {
			writeln(bw, variant.getModificationCount() + "");
			writeln(bw, (variant.isAdvancedMode() ? 1 : 0) + "\t" + variant.getMaximalIterationCount() + "\t" + (variant.getUseOptimizedAlgorithm() ? 1 : 0));
			writeln(bw, variant.getSoilModulus() + "\t" + variant.getLimitPressure());
			writeln(bw, group.getRx() + "\t" + group.getRy() + "\t" + group.getPx() + "\t" + group.getPy());
			writeln(bw, group.getPileCount() + "");
			for (GroupiePile pile : group.getPiles()) {
				writeln(bw, pile.getCoordinates().getX() + "\t" + pile.getCoordinates().getY() + "\t" + pile.getDiameter() + "\t" + pile.getLength());
			}
			writeln(bw, variant.getLoadCount() + "");
			for (int i = 0; i < variant.getLoadCount(); i++) {
				StringBuilder line = new StringBuilder();
				for (double value : variant.getLoadAt(i)) {
					line.append(line.length() == 0 ? "" : "\t").append(value);
				}
				writeln(bw, line.toString());
			}
		}
	}
}
