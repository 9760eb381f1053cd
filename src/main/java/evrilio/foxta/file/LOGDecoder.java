/*
 * Reads a text stream into memory line by line. It offers the lines as a sequence, or as one
 * newline-joined string that shortens long logs.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

public class LOGDecoder extends Decoder {
    /**
     * Holds every line read, empty ones included. It stays empty when the stream is null.
     */
    private final List2<String> lines = new SmartList();

    public LOGDecoder(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            Throwable primaryError = null;
            try {
                while ((line = reader.readLine()) != null) {
                    this.lines.add(line);
                }
            } catch (Throwable t) {
                primaryError = t;
                throw t;
            } finally {
                if (reader != null) {
                    if (primaryError != null) {
                        try {
                            reader.close();
                        } catch (Throwable t) {
                            primaryError.addSuppressed(t);
                        }
                    } else {
                        reader.close();
                    }
                }
            }
        }
    }

    public Sequence<String> getLines() {
        return this.lines.cloneSequence();
    }

    public String getFormattedLines() {
        List2<String> displayedLines;
        if (this.lines.size() <= 30) {
            displayedLines = this.lines;
        } else {
            // Long logs keep only the first 20 and the last 10 lines
            displayedLines = new SmartList();
            for (int i = 0; i < 20; ++i) displayedLines.add(this.lines.get(i));
            displayedLines.add("[...]");
            for (int i = this.lines.size() - 10; i < this.lines.size(); ++i) displayedLines.add(this.lines.get(i));
        }
        // The lines are joined with no trailing newline, so an empty log gives an empty string.
        return displayedLines.stream().collect(Collectors.joining("\n"));
    }
}
