/*
 * Runs the optimisation step on a pack that is already compiled, and skips it if this task or the
 * shared flag is stopped. The same stop check is passed into the optimisation so that it can end
 * early. The callback is told in every case, and the same pack is returned whether or not it was
 * optimised. Two such tasks are equivalent only when they hold the very same pack instance.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import evrilio.common.AtomicDouble;

/**
 * Merges the zones of a compiled pack so it draws faster.
 */
public class OptimizeIsovalueTask<K extends IsovalueKey> implements IsovalueTask<K> {
	private final K key;
	private final IsovaluePack<K> isovaluePack;
	private final AtomicBoolean globallyStopped;
	private final Consumer<IsovalueTask<K>> callback;
	private final AtomicBoolean stopped = new AtomicBoolean(false);

	public OptimizeIsovalueTask(final K key, final IsovaluePack<K> isovaluePack, final AtomicBoolean globallyStopped,
			final Consumer<IsovalueTask<K>> callback) {
		this.key = key;
		this.isovaluePack = isovaluePack;
		this.globallyStopped = globallyStopped;
		this.callback = callback;
	}

	@Override
	public IsovaluePack<K> call() {
		if (!stopped.get() && !globallyStopped.get())
			isovaluePack.optimizeIsovalue(new AtomicDouble(), () -> stopped.get() || globallyStopped.get());
		// Also reached when the step was skipped, so the scheduler is told about every task that
		// ends.
		callback.accept(this);
		return isovaluePack;
	}

	@Override
	public K getKey() {
		return key;
	}

	@Override
	public boolean isEquivalent(final IsovalueTask<K> isovalueTask) {
		return isovalueTask instanceof OptimizeIsovalueTask && ((OptimizeIsovalueTask<K>) isovalueTask).isovaluePack == isovaluePack;
	}

	@Override
	public void stop() {
		stopped.set(true);
	}
}
