/*
 * Decodes a table with ten numeric fields per line from a stream into immutable Result rows. The
 * rows are kept in file order and can be read by index or as a stream. The first field is parsed
 * as an integer element index and the other nine as doubles. Decoding stops at the end of the
 * stream or at the first empty line. Any other line that fails to match aborts decoding with a
 * DecodingException. The reader is closed whether decoding succeeds or fails.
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

public class PiecoefRes01Decoder extends Decoder {
    private final List2<Result> results;

    public PiecoefRes01Decoder(InputStream inputStream) throws IOException {
        this.results = new SmartList();
        // The stream must not be null: unlike the RES07 and LOG decoders, there is no null check
        // before it is wrapped.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        Throwable primaryError = null;

        try {
            String line;
            // Matches ten fields separated by whitespace, with optional whitespace at both ends.
            // Each field is a signed integer or decimal (dot or comma, optional exponent), a
            // signed Infinity, NaN, #VALUE! or a run of asterisks. A row with any other number of
            // fields fails the whole-line match.
            Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

            // The first empty line ends the table, and nothing after it is read. A line of only
            // whitespace is not empty, so it reaches the matcher and fails.
            while((line = reader.readLine()) != null && !line.isEmpty()) {

                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    this.results.add(new Result(smartParseInteger(matcher.group(1)), smartParseDouble(matcher.group(2)), smartParseDouble(matcher.group(3)), smartParseDouble(matcher.group(4)), smartParseDouble(matcher.group(5)), smartParseDouble(matcher.group(6)), smartParseDouble(matcher.group(7)), smartParseDouble(matcher.group(8)), smartParseDouble(matcher.group(9)), smartParseDouble(matcher.group(10))));
                } else {
                    // There is no validation-mode exception here, unlike RES07 decoding, so one
                    // unreadable row rejects the whole file.
                    throw new DecodingException("Unable to read RES01 results", line);
                }
            }
        } catch (Throwable error) {
            // Kept so that a failure while closing the reader is added as suppressed and does not
            // hide this error.
            primaryError = error;
            throw error;
        } finally {
            if (reader != null) {
                if (primaryError != null) {
                    try {
                        reader.close();
                    } catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    // After a clean read, a failure while closing propagates as the constructor's
                    // IOException.
                    reader.close();
                }
            }

        }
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
     * One row of the table, with fields in column order and the element index first.
     */
    public static class Result {
        private final int elementIndex;
        private final double h;
        private final double xl;
        private final double ei;
        private final double gs;
        private final double b;
        private final double kf;
        private final double pu;
        private final double yu;
        private final double gz;

        private Result(int elementIndex, double h, double xl, double ei, double gs, double b, double kf, double pu, double yu, double gz) {
            this.elementIndex = elementIndex;
            this.h = h;
            this.xl = xl;
            this.ei = ei;
            this.gs = gs;
            this.b = b;
            this.kf = kf;
            this.pu = pu;
            this.yu = yu;
            this.gz = gz;
        }

        public int getElementIndex() {
            return this.elementIndex;
        }

        public double getH() {
            return this.h;
        }

        public double getXl() {
            return this.xl;
        }

        public double getEi() {
            return this.ei;
        }

        public double getGs() {
            return this.gs;
        }

        public double getB() {
            return this.b;
        }

        public double getKf() {
            return this.kf;
        }

        public double getPu() {
            return this.pu;
        }

        public double getYu() {
            return this.yu;
        }

        public double getGz() {
            return this.gz;
        }
    }
}
