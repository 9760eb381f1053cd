/*
 * Writes a progress line to its whiteboard and asks the variant's result manager to compress the
 * result files. Any exception is written in the error style, printed, and marks the task as on
 * error.
 */
package evrilio.foxta.gui.task;

import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.module.Variant;

/**
 * Packs the result files the kernel left into the variant, to be saved with the project.
 */
public class CompressResultTask extends SimpleTask {

	private final Variant<?> variant;

	public CompressResultTask(Variant<?> variant) {
		super(false);
		this.variant = variant;
	}

	@Override
	public void updateMessages() {
	}

	public void run() {
		try {
			this.whiteboard.addContent(new Text(Resource.getLabel("compression_resultats") + "...", Styles.NORMAL_STYLE));
			this.variant.getResultManager().compressResultFiles();
		} catch (Exception e) {
			this.whiteboard.addContent(new Text(e.toString(), Styles.ERROR_STYLE));
			e.printStackTrace();
			this.onError = true;
		}
		// Set after the try, so a failing compression still ends the task.
		this.finished = true;
	}
}
