/*
 * Reads fixed-size binary records from a stream and turns each into an immutable CotationResult
 * made of four leading shorts followed by twelve doubles. The constructor takes the per-pile
 * element counts from a GP02Decoder and lays out pile blocks back to back inside each load case,
 * with load cases repeating that layout. getCotationResults uses those offsets to skip forward to
 * each requested block and read only those records. getAllCotationResults reads the whole stream
 * until end of file, and each call opens its own stream from the provider.
 */
package evrilio.foxta.file;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Timer;
import evrilio.foxta.business.module.groupie.GroupieVariant;

public class GP04Decoder
  extends AbstractGroupiePlusDecoder
{

  /**
   * A fresh stream is requested on every read, so reads always start at the beginning of the data.
   */
  private final Decoder.InputStreamProvider inputStreamProvider;

  /**
   * Records per pile, indexed by pile number minus one; it stays zero when no GP02 result carries
   * that pile number.
   */
  private final int[] sizes;

  /**
   * Record index where each pile's block begins within one load case; the first entry is zero.
   */
  private final int[] offsets;

  /**
   * Total records per load case; times the record size it gives the distance in bytes between
   * consecutive load cases.
   */
  private final int totalOffset;

  /**
   * Bytes per record: four 2-byte shorts plus twelve 8-byte doubles, 8 + 96 = 104.
   */
  private static final int BINARY_LINE_SIZE = 104;

  public GP04Decoder(
    final Decoder.InputStreamProvider inputStreamProvider,
    final GP02Decoder gp02Decoder,
    final GroupieVariant variant
  ) throws IOException
  {
    this.inputStreamProvider = inputStreamProvider;

    sizes = new int[variant.getPileCount()];
    offsets = new int[variant.getPileCount()];

    offsets[0] = 0;

    int totalOffsetTemp = 0;

    // For each pile number from 1 to the pile count, the first matching GP02 result sets three
    // records per element; the break skips any later entry for the same pile.
    for(int pileIndex = 1; pileIndex <= variant.getPileCount(); pileIndex++) {
      for(int j = 0; j < gp02Decoder.getPileResultCount(); j++) {
        final GP02Decoder.PileResult pileResult = gp02Decoder.getPileResult(j);

        if(pileResult.getPileIndex() == pileIndex) {
          sizes[pileIndex - 1] = (pileResult.getNel() *3);

          break;
        }
      }

      try {
        // Running sum of pile sizes. When pileIndex reaches the pile count, this write falls
        // outside the array, and the catch stores the sum as totalOffset. For nel 2 and 4 the
        // sizes are 6 and 12, the offsets 0 and 6, and totalOffset 18.
        offsets[pileIndex] = offsets[pileIndex - 1] + sizes[pileIndex - 1];
      }
      catch(final ArrayIndexOutOfBoundsException exception) {
        // Past the last pile: the end offset is the total size of one load case.
        totalOffsetTemp = offsets[pileIndex - 1] + sizes[pileIndex - 1];
      }
    }

    totalOffset = totalOffsetTemp;
  }

  /**
   * Column 0 of each request row is a 1-based load case and column 1 a 1-based pile number. At
   * most the first 1000 rows are served, each filled with that pile's records. Rows must be
   * ordered by increasing position in the file, since skips are only forward and relative to the
   * bytes already consumed.
   */
  public CotationResult[][] getCotationResults(final int[][] numbers)
  {
    Timer.start();

    final CotationResult[][] cotationResults =
      new CotationResult[Math.min(numbers.length, 1000)][];

    for(int k = 0; k < cotationResults.length; k++) {
      // Every row is sized up front, so entries whose read never happens remain null.
      cotationResults[k] = new CotationResult[sizes[numbers[k][1] - 1]];
    }

    DataInputStream stream = null;
    int alreadyReadenBytes = 0;

    try {
      stream = new DataInputStream(inputStreamProvider.getInputStream());

      for(int k = 0; k < cotationResults.length; k++) {
        // Absolute block start in bytes minus the bytes already consumed. With totalOffset 18 and
        // offsets 0 and 6, load 3, pile 2 starts at 2*18*104 + 6*104 = 4368, and after its 12
        // records the counter stands at 4368 + 12*104 = 5616.
        final int count =
          (((numbers[k][0] - 1) * totalOffset * BINARY_LINE_SIZE) + (offsets[numbers[k][1] - 1] * BINARY_LINE_SIZE)) -
          alreadyReadenBytes;

        stream.skipBytes(count);

        alreadyReadenBytes += count;

        for(int i = 0; i < sizes[numbers[k][1] - 1]; i++) {
          // The arguments are evaluated left to right, matching the field order within a record.
          cotationResults[k][i] =
            new CotationResult(
              stream.readShort(),
              stream.readShort(),
              stream.readShort(),
              stream.readShort(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble()
            );

          // Advancing by one record keeps the next skip relative to the stream's real position.
          alreadyReadenBytes += BINARY_LINE_SIZE;
        }
      }
    }
    catch(final IOException exception) {
      // Do nothing.
    }
    finally {
      // Reached after normal completion or after an I/O error; in either case the rows filled so
      // far are returned.
      if(stream != null) {
        try {
          stream.close();
        }
        catch(final IOException exception) {
          // Do nothing.
        }
      }
    }

    // The logged count is the full number of request rows, not the capped one.
    Timer.stop("Requête sur GP04Decoder avec " + numbers.length + " combinaison(s)");

    return cotationResults;
  }

  /**
   * Reads records sequentially from the start until end of file, ignoring the pile layout. A
   * trailing partial record is discarded, because end of file is signalled before add is called.
   * Any other I/O failure is rethrown as an UncheckedIOException.
   */
  public Sequence<CotationResult> getAllCotationResults()
  {
    final List2<CotationResult> cotationResults = new SmartList<CotationResult>();

    try {
      try (final DataInputStream stream = new DataInputStream(inputStreamProvider.getInputStream())) {
        while(true) {
          cotationResults.add(
            new CotationResult(
              stream.readShort(),
              stream.readShort(),
              stream.readShort(),
              stream.readShort(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble(),
              stream.readDouble()
            )
          );
        }
      }
    }
    catch(final EOFException exception) {
      // End of the file reached.
    }
    catch(final IOException exception) {
      throw new UncheckedIOException(exception);
    }

    return cotationResults;
  }

  /**
   * Immutable value for one 104-byte record, with its fields kept in file order; it is built only
   * by the decoder through the private constructor.
   */
  public static class CotationResult
  {

    /**
     * The four index fields come from signed 16-bit shorts widened to int; all later fields are
     * doubles.
     */
    private final int loadIndex;

    private final int familyIndex;

    private final int pileIndex;

    private final int elementIndex;

    private final double x;

    private final double t1;

    private final double m1;

    private final double t2;

    private final double m2;

    private final double nz;

    private final double rx;

    private final double ry;

    private final double rz;

    private final double qsl;

    private final double oqsl;

    private final double sig;

    private CotationResult(
      final int loadIndex,
      final int familyIndex,
      final int pileIndex,
      final int elementIndex,
      final double x,
      final double t1,
      final double m1,
      final double t2,
      final double m2,
      final double nz,
      final double rx,
      final double ry,
      final double rz,
      final double qsl,
      final double oqsl,
      final double sig
    )
    {
      this.loadIndex = loadIndex;
      this.familyIndex = familyIndex;
      this.pileIndex = pileIndex;
      this.elementIndex = elementIndex;
      this.x = x;
      this.t1 = t1;
      this.m1 = m1;
      this.t2 = t2;
      this.m2 = m2;
      this.nz = nz;
      this.rx = rx;
      this.ry = ry;
      this.rz = rz;
      this.qsl = qsl;
      this.oqsl = oqsl;
      this.sig = sig;
    }

    public int getLoadIndex()
    {
      return loadIndex;
    }

    public int getFamilyIndex()
    {
      return familyIndex;
    }

    public int getPileIndex()
    {
      return pileIndex;
    }

    public int getElementIndex()
    {
      return elementIndex;
    }

    public double getX()
    {
      return x;
    }

    public double getT1()
    {
      return t1;
    }

    public double getM1()
    {
      return m1;
    }

    public double getT2()
    {
      return t2;
    }

    public double getM2()
    {
      return m2;
    }

    public double getNz()
    {
      return nz;
    }

    public double getRx()
    {
      return rx;
    }

    public double getRy()
    {
      return ry;
    }

    public double getRz()
    {
      return rz;
    }

    public double getQsl()
    {
      return qsl;
    }

    public double getOqsl()
    {
      return oqsl;
    }

    public double getSig()
    {
      return sig;
    }

  }

}
