/*
 * Writes the calculation points of a TasseldoVariant as plain text, one point per line, with X, Y
 * and Z separated by tabs and each truncated with DECIMAL_FORMATTER_000.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.foxtaobject.CalculationPoint;
import evrilio.foxta.business.foxtaobject.CalculationPointGroup;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Writes a Tasseldo Variant info into a PNT file.
 */
public class TasseldoPNTEncoder extends Encoder<TasseldoVariant> {

    public TasseldoPNTEncoder(TasseldoVariant variant) {
        super(variant);
    }

    @Override
    public void encode(File file) throws IOException {
        BufferedWriter bufferedWriter = prepareWriting(file);
        try {

            // The cast requires the property to hold a CalculationPointGroup; the group's
            // iteration order sets the line order in the file.
            for(CalculationPoint calculationPoint: (CalculationPointGroup) variant.calculationPointsProperty().get()) {
                String line = GUIFactory.DECIMAL_FORMATTER_000.truncate(calculationPoint.getX()) + "\t" +
                        GUIFactory.DECIMAL_FORMATTER_000.truncate(calculationPoint.getY()) + "\t" +
                        GUIFactory.DECIMAL_FORMATTER_000.truncate(calculationPoint.getZ());
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
        } finally {
            // Closing in finally releases the file even when a write fails partway through.
            bufferedWriter.close();
        }
    }
}
