/*
 * Decodes a result file made of a two-field header followed by rows of ten numeric fields. The
 * rows become immutable Result objects kept in file order. The header's two fields are stored as
 * the element count and the load count. Each row gives an integer load index, an integer element
 * index and eight doubles. Unlike the RES01 and RES07 decoders, blank lines are skipped and do not
 * end the table, so every line up to the end of the stream is read. A bad header or row aborts
 * decoding with a DecodingException.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;

public class PiecoefRes02Decoder extends Decoder {
    /**
     * Taken from the header. It is not compared with the number of rows actually read.
     */
    private final int elementCount;
    private final int loadCount;
    private final List2<Result> results;

    public PiecoefRes02Decoder(InputStream inputStream) throws IOException {
        this.results = new SmartList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        Throwable primaryError = null;

        try {
            // The stream must not be null and must hold at least this first header line.
            String line = reader.readLine();
            // The header pattern takes exactly two fields, with the same field syntax as the row
            // pattern below. A header with one or three fields fails before any row is read.
            Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                // These final fields are assigned only on this branch. The else branch throws,
                // which is what lets the constructor compile.
                this.elementCount = smartParseInteger(matcher.group(1));
                this.loadCount = smartParseInteger(matcher.group(2));
                // The row pattern takes ten fields separated by whitespace. Each field is a signed
                // integer or decimal (dot or comma, optional exponent), a signed Infinity, NaN,
                // #VALUE! or a run of asterisks.
                pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

                while((line = reader.readLine()) != null) {
                    // Lines that are empty or hold only whitespace are skipped, so blank lines
                    // between blocks do not stop decoding.
                    if (!line.trim().isEmpty()) {

                        matcher = pattern.matcher(line);
                        if (matcher.matches()) {
                            // Groups 1 and 2 become the load index and the element index. Groups 3
                            // to 10 become doubles.
                            this.results.add(new Result(smartParseInteger(matcher.group(1)), smartParseInteger(matcher.group(2)), smartParseDouble(matcher.group(3)), smartParseDouble(matcher.group(4)), smartParseDouble(matcher.group(5)), smartParseDouble(matcher.group(6)), smartParseDouble(matcher.group(7)), smartParseDouble(matcher.group(8)), smartParseDouble(matcher.group(9)), smartParseDouble(matcher.group(10))));
                        } else {
                            throw new DecodingException("Unable to read RES02 results", line);
                        }
                    }
                }
            } else {
                throw new DecodingException("Unable to read RES02 header", line);
            }
        } catch (Throwable t) {
            // Kept so that a failure while closing the reader is attached as suppressed and does
            // not replace this error.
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
                    // After a clean read, a failure while closing propagates as the constructor's
                    // IOException.
                    reader.close();
                }
            }

        }
    }

    public int getElementCount() {
        return this.elementCount;
    }

    public int getLoadCount() {
        return this.loadCount;
    }

    public Result getResult(int index) {
        return (Result)this.results.get(index);
    }

    public int getResultCount() {
        return this.results.size();
    }

    public Stream<Result> getResultStream() {
        return this.results.stream();
    }

    /**
     * One row of the table, with fields in column order: load index, element index, then eight
     * values.
     */
    public static class Result {
        private final int loadIndex;
        private final int elementIndex;
        private final double zi;
        private final double xi;
        private final double yi;
        private final double wi;
        private final double mi;
        private final double ti;
        private final double ri;
        private final double gzi;

        private Result(int loadIndex, int elementIndex, double zi, double xi, double yi, double wi, double mi, double ti, double ri, double gzi) {
            this.loadIndex = loadIndex;
            this.elementIndex = elementIndex;
            this.zi = zi;
            this.xi = xi;
            this.yi = yi;
            this.wi = wi;
            this.mi = mi;
            this.ti = ti;
            this.ri = ri;
            this.gzi = gzi;
        }

        public int getLoadIndex() {
            return this.loadIndex;
        }

        public int getElementIndex() {
            return this.elementIndex;
        }

        public double getZi() {
            return this.zi;
        }

        public double getXi() {
            return this.xi;
        }

        public double getYi() {
            return this.yi;
        }

        public double getWi() {
            return this.wi;
        }

        public double getMi() {
            return this.mi;
        }

        public double getTi() {
            return this.ti;
        }

        public double getRi() {
            return this.ri;
        }

        public double getGzi() {
            return this.gzi;
        }
    }
}
