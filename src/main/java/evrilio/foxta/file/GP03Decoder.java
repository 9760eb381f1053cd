/*
 * Reads fixed-size binary records from a stream and turns each into an immutable CotationResult
 * made of four leading shorts, nine doubles and three trailing shorts. The constructor takes the
 * pile results of a GP02Decoder and works out how many records each pile has and where each pile's
 * block starts inside one load case. Pile blocks are laid out back to back for piles 1 to n, and
 * load cases repeat that layout. getCotationResults uses this layout to jump to the requested load
 * case and pile blocks in one forward pass. getAllCotationResults reads every record until end of
 * file, and each call opens a new stream from the provider.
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

public class GP03Decoder
  extends AbstractGroupiePlusDecoder
{

  /**
   * Called once per read method, so each query starts again at byte zero of the data.
   */
  private final Decoder.InputStreamProvider inputStreamProvider;

  /**
   * Record count per pile, indexed by pile number minus one; it stays zero for a pile that has no
   * matching GP02 result.
   */
  private final int[] sizes;

  /**
   * Start of each pile's block inside one load case, counted in records rather than bytes;
   * offsets[0] is zero.
   */
  private final int[] offsets;

  /**
   * Records in one whole load case, the sum of all pile sizes; times the record size it gives the
   * stride from one load case to the next.
   */
  private final int totalOffset;

  /**
   * Bytes per record: seven 2-byte shorts plus nine 8-byte doubles, 14 + 72 = 86.
   */
  private static final int BINARY_LINE_SIZE = 86;

  public GP03Decoder(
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

    // Pile numbers run from 1 to the pile count. For each one, the first GP02 result with that
    // pile number gives three records per element (nel times 3), and the break ignores any later
    // duplicate.
    for(int pileIndex = 1; pileIndex <= variant.getPileCount(); pileIndex++) {
      for(int j = 0; j < gp02Decoder.getPileResultCount(); j++) {
        final GP02Decoder.PileResult pileResult = gp02Decoder.getPileResult(j);

        if(pileResult.getPileIndex() == pileIndex) {
          sizes[pileIndex - 1] = (pileResult.getNel() *3);

          break;
        }
      }

      try {
        // Each offset is the previous offset plus the previous pile's size. On the last pile the
        // index equals the array length, so the write fails and the catch keeps the running total
        // instead. For two piles with nel 4 and 5 this gives sizes 12 and 15, offsets 0 and 12,
        // and totalOffset 27.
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
   * Each row of numbers holds a 1-based load case in column 0 and a 1-based pile number in column
   * 1. The result has one row per request, up to 1000 rows, each sized to that pile's record
   * count. Requests must come in increasing file position, because the stream only moves forward
   * and each skip is measured from the bytes consumed so far.
   */
  public CotationResult[][] getCotationResults(final int[][] numbers)
  {
    Timer.start();

    final CotationResult[][] cotationResults =
      new CotationResult[Math.min(numbers.length, 1000)][];

    for(int k = 0; k < cotationResults.length; k++) {
      // Rows are allocated before any reading, so a row that is never read keeps null entries.
      cotationResults[k] = new CotationResult[sizes[numbers[k][1] - 1]];
    }

    DataInputStream stream = null;
    int alreadyReadenBytes = 0;

    try {
      stream = new DataInputStream(inputStreamProvider.getInputStream());

      for(int k = 0; k < cotationResults.length; k++) {
        // Absolute byte position of the block minus the bytes already consumed. With totalOffset
        // 27 and offsets 0 and 12, load 2, pile 2 starts at 1*27*86 + 12*86 = 3354 bytes, and
        // after its 15 records the counter reaches 3354 + 15*86 = 4644.
        final int count =
          (((numbers[k][0] - 1) * totalOffset * BINARY_LINE_SIZE) + (offsets[numbers[k][1] - 1] * BINARY_LINE_SIZE)) -
          alreadyReadenBytes;

        stream.skipBytes(count);

        alreadyReadenBytes += count;

        for(int i = 0; i < sizes[numbers[k][1] - 1]; i++) {
          // Java evaluates the arguments left to right, so their order must follow the byte order
          // of a record.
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
              stream.readShort(),
              stream.readShort(),
              stream.readShort()
            );

          // Keeps the counter in step with the bytes just read, so the next skip is relative to
          // the current position.
          alreadyReadenBytes += BINARY_LINE_SIZE;
        }
      }
    }
    catch(final IOException exception) {
      // Do nothing.
    }
    finally {
      // This close runs both after a normal pass and after an I/O error; in the second case the
      // rows read so far are returned.
      if(stream != null) {
        try {
          stream.close();
        }
        catch(final IOException exception) {
          // Do nothing.
        }
      }
    }

    // The label counts every requested row, including any past the 1000 cap.
    Timer.stop("Requête sur GP03Decoder avec " + numbers.length + " combinaison(s)");

    return cotationResults;
  }

  /**
   * Reads records one after another from the start of the stream until end of file, without using
   * the pile layout. A record cut short by end of file is dropped, because the exception is thrown
   * before add runs. Any other I/O error is rethrown as an UncheckedIOException.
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
              stream.readShort(),
              stream.readShort(),
              stream.readShort()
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
   * Immutable holder for one record, with its fields in stored order; only the decoder can build
   * one, through the private constructor.
   */
  public static class CotationResult
  {

    /**
     * The four leading fields and the three npl fields are read as signed 16-bit shorts and
     * widened to int.
     */
    private final int loadIndex;

    private final int familyIndex;

    private final int pileIndex;

    private final int elementIndex;

    private final double x;

    private final double u1;

    private final double w1;

    private final double u2;

    private final double w2;

    private final double u3;

    private final double gz1;

    private final double gz2;

    private final double gz3;

    private final int npl1;

    private final int npl2;

    private final int npl3;

    private CotationResult(
      final int loadIndex,
      final int familyIndex,
      final int pileIndex,
      final int elementIndex,
      final double x,
      final double u1,
      final double w1,
      final double u2,
      final double w2,
      final double u3,
      final double gz1,
      final double gz2,
      final double gz3,
      final int npl1,
      final int npl2,
      final int npl3
    )
    {
      this.loadIndex = loadIndex;
      this.familyIndex = familyIndex;
      this.pileIndex = pileIndex;
      this.elementIndex = elementIndex;
      this.x = x;
      this.u1 = u1;
      this.w1 = w1;
      this.u2 = u2;
      this.w2 = w2;
      this.u3 = u3;
      this.gz1 = gz1;
      this.gz2 = gz2;
      this.gz3 = gz3;
      this.npl1 = npl1;
      this.npl2 = npl2;
      this.npl3 = npl3;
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

    public double getU1()
    {
      return u1;
    }

    public double getW1()
    {
      return w1;
    }

    public double getU2()
    {
      return u2;
    }

    public double getW2()
    {
      return w2;
    }

    public double getU3()
    {
      return u3;
    }

    public double getGz1()
    {
      return gz1;
    }

    public double getGz2()
    {
      return gz2;
    }

    public double getGz3()
    {
      return gz3;
    }

    public int getNpl1()
    {
      return npl1;
    }

    public int getNpl2()
    {
      return npl2;
    }

    public int getNpl3()
    {
      return npl3;
    }

  }

}
