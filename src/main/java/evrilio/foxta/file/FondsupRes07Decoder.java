/*
 * Reads a table of numbers from a stream, one row per line, into a list of immutable Result rows
 * that callers read by index. Each row must hold exactly nine fields: the first three become a
 * load index, a combination and an interface type, and the other six become doubles. Each Result
 * keeps a supplier that reads the variant's normative context, and that context picks the French
 * or the British combination list. Reading stops at the end of the stream or at the first empty
 * line.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.module.fondsup.Combination;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.module.fondsup.InterfaceType;
import evrilio.foxta.business.module.fondsup.NormativeContext;
import evrilio.foxta.gui.Launcher;

public class FondsupRes07Decoder extends Decoder {
    /**
     * Rows in file order. The list stays empty when the stream is null.
     */
    private final List2<Result> results;

    public FondsupRes07Decoder(InputStream inputStream, FondsupVariant variant) throws IOException {
        this.results = new SmartList();
        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            Throwable primaryError = null;

            try {
                // Matches nine fields separated by whitespace, with optional whitespace at both
                // ends. Each field is a signed integer or decimal (dot or comma, optional
                // exponent), a signed Infinity, NaN, #VALUE! or a run of asterisks. The whole line
                // must match, so a row with eight or ten fields is rejected.
                Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

                String line;
                // An empty line ends the table, and no later line is read. A line of only spaces
                // is not empty, so it goes to the matcher and fails.
                while((line = reader.readLine()) != null && !line.isEmpty()) {

                    Matcher matcher = pattern.matcher(line);
                    if (matcher.matches()) {
                        // Groups 1 to 3 are parsed as integers and groups 4 to 9 as doubles. The
                        // lambda reads the variant each time it is called, so it does not fix the
                        // context at this point.
                        this.results.add(new Result(() -> variant.getNormativeContext(), smartParseInteger(matcher.group(1)), smartParseInteger(matcher.group(2)), smartParseInteger(matcher.group(3)), smartParseDouble(matcher.group(4)), smartParseDouble(matcher.group(5)), smartParseDouble(matcher.group(6)), smartParseDouble(matcher.group(7)), smartParseDouble(matcher.group(8)), smartParseDouble(matcher.group(9))));
                    } else if (!Launcher.isValidationMode()) {
                        // Unreadable lines are only tolerated in validation mode
                        throw new DecodingException("Unable to read RES07 results", line);
                    }
                }
            } catch (Throwable error) {
                // The error is kept so that a failure while closing is attached to it as
                // suppressed instead of replacing it.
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
                        reader.close();
                    }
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

    public static class Result {
        private final Supplier<NormativeContext> normativeContextSupplier;
        private final int loadIndex;
        private final Combination combination;
        private final InterfaceType interfaceType;
        private final double cu;
        private final double phi;
        private final double gammarglobal;
        private final double gammam;
        private final double vd;
        private final double rhd;

        private Result(Supplier<NormativeContext> normativeContextSupplier, int loadIndex, int combination, int interfaceType, double cu, double phi, double gammarglobal, double gammam, double vd, double rhd) {
            this.normativeContextSupplier = normativeContextSupplier;
            this.loadIndex = loadIndex;
            // The file's combination code is 1-based. For example, code 3 selects element 2 of
            // frenchValues() when the context is FRANCE, and element 2 of britishValues() for any
            // other context. Codes outside the list are not checked here.
            this.combination = (Combination)(normativeContextSupplier.get() == NormativeContext.FRANCE ? Combination.frenchValues() : Combination.britishValues()).get(combination - 1);
            this.interfaceType = (InterfaceType)Tools.findEnumValueWithCode(InterfaceType.class, interfaceType, InterfaceType.RUBBING);
            this.cu = cu;
            this.phi = phi;
            this.gammarglobal = gammarglobal;
            this.gammam = gammam;
            this.vd = vd;
            this.rhd = rhd;
        }

        public int getLoadIndex() {
            return this.loadIndex;
        }

        public Combination getCombination() {
            return this.combination;
        }

        public int getCombinationAsInt() {
            // The list is chosen from the context at call time, not at construction. The supplier
            // calls the variant each time, so a change in its context changes which list is
            // searched.
            return (this.normativeContextSupplier.get() == NormativeContext.FRANCE ? Combination.frenchValues() : Combination.britishValues()).indexOf2(this.combination);
        }

        public InterfaceType getInterfaceType() {
            return this.interfaceType;
        }

        public int getInterfaceTypeAsInt() {
            // Gives the position of the interface type in InterfaceType.values(), found with
            // Tools.indexOf. This is not the code read from the file.
            return Tools.indexOf(InterfaceType.values(), this.interfaceType);
        }

        public double getCu() {
            return this.cu;
        }

        public double getPhi() {
            return this.phi;
        }

        public double getGammarglobal() {
            return this.gammarglobal;
        }

        public double getGammam() {
            return this.gammam;
        }

        public double getVd() {
            return this.vd;
        }

        public double getRhd() {
            return this.rhd;
        }
    }
}
