/*
 * Parses a text stream in which every line carries four numbers, keeping each column in its own
 * list so that the same index in the four getters refers to the same line. Any line that does not
 * match, a blank one included, stops parsing with an IOException.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;

public class PDEFDecoder
  extends Decoder
{

  /**
   * First number of each parsed line, in file order.
   */
  private final List2<Double> xs;

  /**
   * Second number of each line.
   */
  private final List2<Double> w0s;

  /**
   * Third number of each line, with NaN already replaced by zero.
   */
  private final List2<Double> wns;

  /**
   * Fourth number of each line.
   */
  private final List2<Double> zs;

  public PDEFDecoder(
    final InputStream inputStream
  ) throws IOException
  {
    final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    String ligne;

    xs = new SmartList<Double>();
    w0s = new SmartList<Double>();
    wns = new SmartList<Double>();
    zs = new SmartList<Double>();

    // Each number is written in exponent form with at most one digit before the point and a signed
    // exponent, such as -0.1234E+02 or .5E-01, or is Infinity or NaN. A plain 1.5 does not match.
    final Pattern pattern =
      Pattern.compile("\\s*(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" +
                      "\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s*");
    Matcher matcher;

    while((ligne = reader.readLine()) != null) {
      matcher = pattern.matcher(ligne);

      if(matcher.matches()) {
        xs.add(smartParseDouble(matcher.group(1)));
        w0s.add(smartParseDouble(matcher.group(2)));

        // A NaN value of wn is stored as zero.
        final double wn = smartParseDouble(matcher.group(3));

        wns.add(Double.isNaN(wn) ? 0.0 : wn);
        zs.add(smartParseDouble(matcher.group(4)));
      }
      else {
        throw new IOException(
          "Error when parsing the PDEF file with the ligne \"" + ligne +
          "\" and with the regex \"" +
          "\\s*" +
          "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" +
          "\\s+" +
          "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" +
          "\\s+" +
          "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" +
          "\\s*" +
          "\""
        );
      }
    }

    reader.close();
  }

  /**
   * The list is converted to an array through unboxDoubleArray, with one value per parsed line in
   * file order; the other three getters work the same way.
   */
  public double[] getXs()
  {
    return unboxDoubleArray(xs.toArray(new Double[xs.size()]));
  }

  public double[] getW0s()
  {
    return unboxDoubleArray(w0s.toArray(new Double[w0s.size()]));
  }

  public double[] getWns()
  {
    return unboxDoubleArray(wns.toArray(new Double[wns.size()]));
  }

  public double[] getZs()
  {
    return unboxDoubleArray(zs.toArray(new Double[zs.size()]));
  }

}
