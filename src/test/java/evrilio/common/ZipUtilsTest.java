package evrilio.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ZipUtilsTest {

	@Test
	void readerInputStreamGivesUtf8EvenWhenAPairIsSplitAtTheBuffer() throws Exception {
		String text = "x".repeat( 1022 ) + "\uD834\uDD1Eé€";
		byte[] bytes = new ZipUtils.ReaderInputStream( new StringReader( text ) ).readAllBytes();
		assertEquals( text, new String( bytes, StandardCharsets.UTF_8 ) );
	}
}
