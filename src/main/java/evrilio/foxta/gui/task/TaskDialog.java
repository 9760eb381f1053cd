/*
 * Runs tasks on a background thread started when the modal dialog opens, while the event thread
 * handles the single button: it stops the running task, or closes the dialog once the run has
 * ended. Closing the window clicks that button. The volatile flags carry state between the two
 * threads, and the end mode decides whether the dialog closes itself or relabels the button.
 */
package evrilio.foxta.gui.task;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import evrilio.common.Resource;
import evrilio.common.task.EndMode;
import evrilio.common.task.SimpleTask;
import evrilio.foxta.gui.MainFrame;

/**
 * Modal dialog running its tasks in order off the event thread and showing the whiteboard of the
 * running one; the constructor returns when they have ended and the dialog is closed. A task on
 * error ends the run.
 */
public class TaskDialog extends JDialog {

	private final JTextPane textPane = new JTextPane();

	private volatile SimpleTask currentTask;

	private volatile boolean stopped;

	private volatile boolean ended;

	private volatile boolean failed;

	public TaskDialog(EndMode endMode, SimpleTask... tasks) {
		super(MainFrame.getMainFrame(), Resource.getLabel("calcul"), true);
		this.textPane.setEditable(false);
		JButton button = new JButton(Resource.getLabel("arreter"));
		button.addActionListener(e -> {
			if (this.ended) {
				dispose();
			} else {
				stopTasks();
			}
		});
		getContentPane().add(new JScrollPane(this.textPane), BorderLayout.CENTER);
		getContentPane().add(button, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// setVisible(true) on a modal dialog blocks the constructor until dispose, so the
				// tasks are launched from this event instead.
				new Thread(() -> runTasks(endMode, button, tasks)).start();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				button.doClick();
			}
		});
		setSize(new Dimension(600, 400));
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void stopTasks() {
		this.stopped = true;
		// Copied to a local, so the null check and the stop call see the same task.
		SimpleTask task = this.currentTask;
		if (task != null) {
			task.stop();
		}
	}

	private void runTasks(EndMode endMode, JButton button, SimpleTask... tasks) {
		for (SimpleTask task : tasks) {
			// Checked before each task: a stop request skips every remaining task.
			if (this.stopped) {
				break;
			}
			this.currentTask = task;
			SwingUtilities.invokeLater(() -> this.textPane.setDocument(task.getWhiteboard().getDocument()));
			task.run();
			if (task.isOnError()) {
				this.failed = true;
				break;
			}
		}
		this.ended = true;
		SwingUtilities.invokeLater(() -> {
			// && binds tighter than ||, so ALWAYS_CLOSE closes, and CLOSE_ON_SUCCESS closes only
			// when no task failed; otherwise the dialog stays open with the button relabelled.
			if (endMode == EndMode.ALWAYS_CLOSE || endMode == EndMode.CLOSE_ON_SUCCESS && !this.failed) {
				dispose();
			} else {
				button.setText(Resource.getLabel("fermer"));
			}
		});
	}
}
