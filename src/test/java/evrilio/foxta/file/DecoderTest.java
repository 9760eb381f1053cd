/*
 * Checks FondprofSCIDecoder on in-memory text: it reads the z column and the values of each row.
 * It also checks that the constructor throws DecodingException when a row is missing, or when it
 * is asked for 3 rows but the text has only 2.
 */
package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class DecoderTest {

	@Test
	void sciDecoderReadsRowsAndRefusesTruncatedFile() throws Exception {
		String header = "1 2\n3\n2\n";
		// The z of this row is written with a decimal comma as 0,0 and is still expected to decode
		// as 0.
		String row1 = "0,0 40 880 0 248.8 177.7 207.3\n";
		String row2 = "-0.5 40 880 37.7 248.8 204.6 238.7\n";
		FondprofSCIDecoder decoder = new FondprofSCIDecoder(new ByteArrayInputStream((header + row1 + row2).getBytes()), 2);
		assertArrayEquals(new double[] { 0, -0.5 }, decoder.getZ());
		// get(1) is the second row, whose last two fields are 204.6 and 238.7.
		assertArrayEquals(new double[] { 204.6, 238.7 }, decoder.getQus().get(1));
		assertThrows(DecodingException.class, () -> new FondprofSCIDecoder(new ByteArrayInputStream((header + row1).getBytes()), 2));
		assertThrows(DecodingException.class, () -> new FondprofSCIDecoder(new ByteArrayInputStream((header + row1 + row2).getBytes()), 3));
	}
}
