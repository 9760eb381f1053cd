package evrilio.foxta.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class DecoderTest {

	@Test
	void smartParsingReadsKernelNumbers() {
		assertEquals( 1.5, Decoder.smartParseDouble( "1,5" ) );
		assertEquals( -2500, Decoder.smartParseDouble( " -2.5E+3 " ) );
		assertEquals( Double.NEGATIVE_INFINITY, Decoder.smartParseDouble( "-Infinity" ) );
		assertTrue( Decoder.smartParseDouble2( "#VALUE!" ).isSharpValueExclamation() );
		assertTrue( Decoder.smartParseDouble2( "****" ).isStar() );
		assertTrue( Decoder.smartParseDouble2( "abc" ).isNotParsable() );
		assertTrue( Double.isNaN( Decoder.smartParseDouble( "***" ) ) );
		assertTrue( Decoder.smartParseInteger2( "**" ).isStar() );
		assertEquals( 12, Decoder.smartParseInteger( "12" ) );
	}

	@Test
	void sciDecoderReadsRowsAndRefusesTruncatedFile() throws Exception {
		String header = "1 2\n3\n2\n";
		String row1 = "0,0 40 880 0 248.8 177.7 207.3\n";
		String row2 = "-0.5 40 880 37.7 248.8 204.6 238.7\n";
		FondprofSCIDecoder decoder = new FondprofSCIDecoder( new ByteArrayInputStream( ( header + row1 + row2 ).getBytes() ), 2 );
		assertArrayEquals( new double[] { 0, -0.5 }, decoder.getZ() );
		assertArrayEquals( new double[] { 204.6, 238.7 }, decoder.getQus().get( 1 ) );
		assertThrows( DecodingException.class, () -> new FondprofSCIDecoder( new ByteArrayInputStream( ( header + row1 ).getBytes() ), 2 ) );
		assertThrows( DecodingException.class, () -> new FondprofSCIDecoder( new ByteArrayInputStream( ( header + row1 + row2 ).getBytes() ), 3 ) );
	}
}
