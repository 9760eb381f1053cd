package evrilio.common.task;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

class WhiteboardTest {

	@Test
	void aVariableTextReplacesTheEarlierTextWithItsKeyInPlace() throws Exception {
		Whiteboard whiteboard = new Whiteboard();
		whiteboard.addContent( new Text( "start", Styles.NORMAL_STYLE ) );
		whiteboard.addContent( new VariableText( "loading...", Styles.NORMAL_STYLE, new VariableText.DefaultKey( "decoding" ) ) );
		whiteboard.addContent( new ConsoleText( "line" ) );
		whiteboard.addContent( new VariableText( "50%", Styles.WARNING_STYLE, new VariableText.DefaultKey( "decoding" ) ) );
		whiteboard.addContent( new VariableText( "100%", Styles.ERROR_STYLE, new VariableText.DefaultKey( "decoding" ) ) );
		SwingUtilities.invokeAndWait( () -> {} );
		StyledDocument document = whiteboard.getDocument();
		assertEquals( "start\n100%\nline\n", document.getText( 0, document.getLength() ) );
	}
}
