/*
 * Builds an isovalue pack for one key from a result container and a colour range, compiles it,
 * passes the outcome to a callback and then returns it. The stop check runs before the pack is
 * built, inside compilation (it is passed in), and once more afterwards. A stop at any of these
 * points makes both the callback and the caller get null. The task counts as stopped when either
 * its own flag or the shared flag is set.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import evrilio.common.AtomicDouble;

/**
 * Creates the pack of a key and compiles it for a colour range; the callback gets the pack, or
 * null if the task was stopped.
 */
public class CompileIsovalueTask<K extends IsovalueKey> implements IsovalueTask<K> {
	private final K key;
	private final IsovalueResultContainer isovalueResultContainer;
	private final ColorRange colorRange;
	private final BiFunction<IsovalueResultContainer, ColorRange, IsovaluePack<K>> packFactory;
	/**
	 * Shared with other tasks and only read here; setting it stops all of them at their next
	 * check, while stop() affects this task alone.
	 */
	private final AtomicBoolean globallyStopped;
	private final BiConsumer<IsovalueTask<K>, IsovaluePack<K>> callback;
	private final AtomicBoolean stopped = new AtomicBoolean(false);

	public CompileIsovalueTask(final K key, final IsovalueResultContainer isovalueResultContainer, final ColorRange colorRange,
			final BiFunction<IsovalueResultContainer, ColorRange, IsovaluePack<K>> packFactory, final AtomicBoolean globallyStopped,
			final BiConsumer<IsovalueTask<K>, IsovaluePack<K>> callback) {
		this.key = key;
		this.isovalueResultContainer = isovalueResultContainer;
		this.colorRange = colorRange;
		this.packFactory = packFactory;
		this.globallyStopped = globallyStopped;
		this.callback = callback;
	}

	@Override
	public IsovaluePack<K> call() {
		IsovaluePack<K> isovaluePack = null;
		if (!isStopped()) {
			isovaluePack = packFactory.apply(isovalueResultContainer, colorRange);
			isovaluePack.compileIsovalue(new AtomicDouble(), this::isStopped);
			// A stop seen during compilation may leave the pack half built, so it is dropped here
			// and the callback never receives it.
			if (isStopped())
				isovaluePack = null;
		}
		// Runs on every path, with null when stopped, so the receiver hears of each task ending,
		// not just the successful ones.
		callback.accept(this, isovaluePack);
		return isovaluePack;
	}

	private boolean isStopped() {
		return stopped.get() || globallyStopped.get();
	}

	@Override
	public K getKey() {
		return key;
	}

	@Override
	public boolean isEquivalent(final IsovalueTask<K> isovalueTask) {
		if (!(isovalueTask instanceof CompileIsovalueTask))
			return false;
		final CompileIsovalueTask<K> other = (CompileIsovalueTask<K>) isovalueTask;
		// The container must be the same instance, but the range is compared by its bounds with
		// ==, so two range objects with equal bounds match; a NaN bound never matches.
		return Objects.equals(key, other.key) && isovalueResultContainer == other.isovalueResultContainer
				&& colorRange.getMin() == other.colorRange.getMin() && colorRange.getMax() == other.colorRange.getMax();
	}

	@Override
	public void stop() {
		stopped.set(true);
	}
}
