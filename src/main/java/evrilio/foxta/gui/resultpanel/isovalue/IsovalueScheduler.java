/*
 * Runs isovalue computations off the calling thread and reports remaining work in the main frame's
 * history panel. Ordinary compile tasks go to a work-stealing pool sized one below the processor
 * count, with at least one thread. A single priority compile, given an explicit color range, runs
 * on its own single-thread executor and replaces any earlier non-equivalent one. Each finished
 * compile has its pack registered with the panel and is followed by an optimize task on the pool.
 * In validation mode, submissions and completion callbacks do nothing.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

public class IsovalueScheduler<K extends IsovalueKey> {
	private final AbstractIsovaluePanel<?, K> isovaluePanel;
	/**
	 * Shared with every task created here; stop sets it and nothing here resets it.
	 */
	private final AtomicBoolean globallyStopped;
	private final ExecutorService executorService;
	/**
	 * Pending pool tasks with their futures, guarded by the map's own monitor; its size plus the
	 * priority slot is the count shown in the history line.
	 */
	private final Map<IsovalueTask<K>, Future<IsovaluePack<K>>> submittedTasks;

	private final ExecutorService priorityExecutorService;
	/**
	 * The one priority task in flight, or null; it is replaced under this object's lock.
	 */
	private Map.Entry<IsovalueTask<K>, Future<IsovaluePack<K>>> submittedPriorityTask;

	public IsovalueScheduler(final AbstractIsovaluePanel<?, K> isovaluePanel) {
		this.isovaluePanel = isovaluePanel;
		globallyStopped = new AtomicBoolean(false);
		// For example, 8 processors give 7 worker threads, and a single processor still gets 1.
		executorService = Executors.newWorkStealingPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1));
		submittedTasks = new HashMap<>();

		priorityExecutorService = Executors.newSingleThreadExecutor();
		submittedPriorityTask = null;
	}

	public void submitTask(final K key, final IsovalueResultContainer isovalueResultContainer, final boolean showCartoucheMessage) {
		if(Launcher.isValidationMode())
			return;
		
		System.out.println("    submitTask key=" + key.getDebugName());
		System.out.println("    " + Tools.getStringifiedThrowableTrace(new Exception(), 1, 20));

		// Uses the panel's default color range for the key, and completion calls the two-argument
		// removeSubmittedTask.
		final IsovalueTask<K> compileIsovalueTask = new CompileIsovalueTask<>(key, isovalueResultContainer, isovaluePanel.getDefaultColorRange(key),
				isovaluePanel.createIsovaluePackFactory(key), globallyStopped, this::removeSubmittedTask);
		synchronized (submittedTasks) {
			// Submitting and recording under one lock means removeSubmittedTask, which takes the
			// same lock, cannot remove the task before it is put.
			final Future<IsovaluePack<K>> future = executorService.submit(compileIsovalueTask);
			submittedTasks.put(compileIsovalueTask, future);
			// The history line is added only when asked for and while the scheduler is not
			// stopped.
			if (showCartoucheMessage)
				if (!globallyStopped.get())
					updateRemainingTaskMessage();
		}
	}

	/**
	 * Handles completion of a compile task. A non-null pack is registered first, then the compile
	 * task is dropped and an optimize task for the same key and pack is queued, so the count shown
	 * drops by one and rises again.
	 */
	private void removeSubmittedTask(final IsovalueTask<K> isovalueTask, final IsovaluePack<K> isovaluePack) {
		if(Launcher.isValidationMode())
			return;
		
		if (isovaluePack != null)
			isovaluePanel.registerCalculatedIsovaluePack(isovaluePack);

		synchronized (submittedTasks) {
			submittedTasks.remove(isovalueTask);
			updateRemainingTaskMessage();
		}
		if (isovaluePack != null) {
			final IsovalueTask<K> optimizeIsovalueTask = new OptimizeIsovalueTask<>(isovalueTask.getKey(), isovaluePack, globallyStopped,
					this::removeSubmittedTask);

			synchronized (submittedTasks) {
				final Future<IsovaluePack<K>> future = executorService.submit(optimizeIsovalueTask);
				submittedTasks.put(optimizeIsovalueTask, future);
				if (!globallyStopped.get())
					updateRemainingTaskMessage();
			}
		}
	}

	/**
	 * Handles completion of an optimize task, which ends the chain for that key.
	 */
	private void removeSubmittedTask(final IsovalueTask<K> isovalueTask) {
		if(Launcher.isValidationMode())
			return;
		
		synchronized (submittedTasks) {
			submittedTasks.remove(isovalueTask);
			updateRemainingTaskMessage();
		}
	}

	/**
	 * The whole method holds this object's lock, the same lock removeSubmittedPriorityTask uses to
	 * clear the slot.
	 */
	public synchronized void submitPriorityTask(final K key, final IsovalueResultContainer isovalueResultContainer, final ColorRange colorRange) {
		System.out.println("    submitPriorityTask key=" + key.getDebugName() + " colorRange=" + colorRange.toString());
		System.out.println("    " + Tools.getStringifiedThrowableTrace(new Exception(), 1, 20));

		final IsovalueTask<K> compileIsovalueTask = new CompileIsovalueTask<>(key, isovalueResultContainer, colorRange,
				isovaluePanel.createIsovaluePackFactory(key), globallyStopped, this::removeSubmittedPriorityTask);
		Map.Entry<IsovalueTask<K>, Future<IsovaluePack<K>>> theRunningPriorityTask = submittedPriorityTask;
		if (theRunningPriorityTask != null) {
			if (theRunningPriorityTask.getKey().isEquivalent(compileIsovalueTask))
				return; // Task (or an equivalent task) is already submitted -> nothing to do

			// Another task is submitted -> we must interrupt it
			theRunningPriorityTask.getKey().stop();
			// cancel(false) does not interrupt a running task, so an old task already running ends
			// only by reacting to stop(); the new task waits on the single thread until then.
			theRunningPriorityTask.getValue().cancel(false);
			theRunningPriorityTask = null;
		}

		// When the replaced task later completes, it finds a different entry here and returns
		// without registering its pack.
		submittedPriorityTask = new AbstractMap.SimpleEntry<>(compileIsovalueTask, priorityExecutorService.submit(compileIsovalueTask));
	}

	/**
	 * Handles completion of a priority compile. Only the task still held in the slot registers its
	 * pack and clears the slot; its optimize task then goes to the general pool like any other.
	 */
	private void removeSubmittedPriorityTask(final IsovalueTask<K> isovalueTask, final IsovaluePack<K> isovaluePack) {
		if(Launcher.isValidationMode())
			return;
		
		final Map.Entry<IsovalueTask<K>, Future<IsovaluePack<K>>> theRunningPriorityTask;
		synchronized (this) {
			theRunningPriorityTask = submittedPriorityTask;
			// Cleared only by the current task; a replaced task returns here.
			if (theRunningPriorityTask == null || theRunningPriorityTask.getKey() != isovalueTask)
				return;
			submittedPriorityTask = null;
		}
		if (isovaluePack != null)
			isovaluePanel.registerCalculatedIsovaluePack(isovaluePack);
		// Refreshes the message so the count reflects the emptied priority slot.
		synchronized (submittedTasks) {
			updateRemainingTaskMessage();
		}

		if (isovaluePack != null) {
			final IsovalueTask<K> optimizeIsovalueTask = new OptimizeIsovalueTask<>(isovalueTask.getKey(), isovaluePack, globallyStopped,
					this::removeSubmittedTask);

			synchronized (submittedTasks) {
				final Future<IsovaluePack<K>> future = executorService.submit(optimizeIsovalueTask);
				submittedTasks.put(optimizeIsovalueTask, future);
				if (!globallyStopped.get())
					updateRemainingTaskMessage();
			}
		}
	}

	private void updateRemainingTaskMessage() {
		// For example, 3 pending pool tasks plus a priority task in flight show 4, and 0 shows the
		// finished label instead.
		final int count = submittedTasks.size() + (submittedPriorityTask == null ? 0 : 1);

		if (count == 0)
			MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("isovaleurs_generees"));
		else
			MainFrame.getMainFrame().getCartouchePanel().addHistoryLine(Resource.getLabel("taches_isovaleurs_restantes", new String[] { "%n", "" + count }));

		isovaluePanel.repaint();
		MainFrame.getMainFrame().repaint();
	}

	/**
	 * Only raises the shared flag; the executors are not shut down and queued work is not
	 * cancelled here.
	 */
	public void stop() {
		globallyStopped.set(true);
	}
}
