/*
 * Reads a RES10 text result of six lines, each holding one number, into six immutable values
 * exposed through getters. The constructor reads the stream in a fixed order: rho1, rho2, rho3,
 * t0, m0, then ap0. It closes the reader when done, and closing the reader also closes the given
 * stream. A missing or empty first line yields all zeros. Any later line that is missing or not a
 * lone number aborts with a DecodingException.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PiecoefRes10Decoder extends Decoder {

    private final double rho1;
    private final double rho2;
    private final double rho3;
    
    private final double t0;
    private final double m0;
    
    private final double ap0;
    
    /**
     * No charset is passed to the InputStreamReader, so characters are decoded with the platform
     * default charset.
     */
    public PiecoefRes10Decoder(InputStream inputStream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            // The whole line must be one token, with optional blanks around it. The token is a
            // signed number with a dot or comma separator and an optional exponent, or one of the
            // listed literals, or a run of asterisks. For example "  -1,5e2 " matches with
            // group(1) "-1,5e2", while "1 2" fails.
            Pattern numberPattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?"
                    + "|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
            
            String line;
            Matcher matcher;
            line = reader.readLine();
            // Only a completely empty first line takes this path; a line of blanks goes on to the
            // matcher and fails.
            if (line == null || line.isEmpty()) {
                rho1 = rho2 = rho3 = 0.0;
                t0 = m0 = 0.0;
                ap0 = 0.0;
                return;
            }
            
            matcher = numberPattern.matcher(line);
            if (matcher.matches()) {
                rho1 = smartParseDouble(matcher.group(1));
            } else {
                throw new DecodingException("Unable to read the line 1 of RES10 file", line);
            }
            
            line = reader.readLine();
            // A missing line is replaced by the empty string, which no alternative of the pattern
            // matches. A file shorter than six lines therefore throws here or below, and the
            // exception carries null as the line.
            matcher = numberPattern.matcher(line == null ? "" : line);
            if (matcher.matches()) {
                rho2 = smartParseDouble(matcher.group(1));
            } else {
                throw new DecodingException("Unable to read the line 2 of RES10 file", line);
            }
            
            line = reader.readLine();
            matcher = numberPattern.matcher(line == null ? "" : line);
            if (matcher.matches()) {
                rho3 = smartParseDouble(matcher.group(1));
            } else {
                throw new DecodingException("Unable to read the line 3 of RES10 file", line);
            }
            
            line = reader.readLine();
            matcher = numberPattern.matcher(line == null ? "" : line);
            if (matcher.matches()) {
                t0 = smartParseDouble(matcher.group(1));
            } else {
                throw new DecodingException("Unable to read the line 4 of RES10 file", line);
            }
            
            line = reader.readLine();
            matcher = numberPattern.matcher(line == null ? "" : line);
            if (matcher.matches()) {
                m0 = smartParseDouble(matcher.group(1));
            } else {
                throw new DecodingException("Unable to read the line 5 of RES10 file", line);
            }
            
            line = reader.readLine();
            matcher = numberPattern.matcher(line == null ? "" : line);
            if (matcher.matches()) {
                ap0 = smartParseDouble(matcher.group(1));
            } else {
                throw new DecodingException("Unable to read the line 6 of RES10 file", line);
            }
        }
    }
    
    public double getRho1() {
        return rho1;
    }

    public double getRho2() {
        return rho2;
    }

    public double getRho3() {
        return rho3;
    }
    
    public double getT0() {
        return t0;
    }

    public double getM0() {
        return m0;
    }

    public double getAp0() {
        return ap0;
    }
}
