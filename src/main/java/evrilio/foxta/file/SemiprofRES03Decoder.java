/*
 * Maps each RES03 row of four tokens, all parsed as integers, to an immutable Result holding the
 * load index, element index, front state and tangential state in that order.
 */
package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Semiprof RES03: per load and element, the state of the front and of the tangential reaction.
 */
public class SemiprofRES03Decoder extends AbstractSemiprofDecoder<SemiprofRES03Decoder.Result> {

	public SemiprofRES03Decoder(InputStream inputStream) throws IOException {
		// The 4 matches the tokens createResult reads, t[0] to t[3].
		super(inputStream, 4, "RES03");
	}

	@Override
	protected Result createResult(String[] t) {
		// Every field is an integer, so no token goes through smartParseDouble.
		return new Result(smartParseInteger(t[0]), smartParseInteger(t[1]), smartParseInteger(t[2]), smartParseInteger(t[3]));
	}

	public static class Result {
		private final int loadIndex, elementIndex, fState, tState;

		private Result(int loadIndex, int elementIndex, int fState, int tState) {
			this.loadIndex = loadIndex;
			this.elementIndex = elementIndex;
			this.fState = fState;
			this.tState = tState;
		}

		public int getLoadIndex() { return this.loadIndex; }
		public int getElementIndex() { return this.elementIndex; }
		public int getFState() { return this.fState; }
		public int getTState() { return this.tState; }
	}
}
