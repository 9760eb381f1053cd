package evrilio.foxta.gui.task;

import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.module.Variant;

/**
 * Writes the kernel input of the variant through its result manager's encoder. Every caller passes
 * true as the flag, whose meaning the program does not show; it changes nothing here.
 */
public class WriteInputFileTask extends SimpleTask {

	private final Variant<?> variant;

	public WriteInputFileTask(Variant<?> variant, boolean flag) {
		super(false);
		this.variant = variant;
	}

	@Override
	public void updateMessages() {
	}

	public void run() {
		try {
			this.whiteboard.addContent(new Text(Resource.getLabel("ecriture_fichier_entree") + "...", Styles.NORMAL_STYLE));
			this.variant.getResultManager().writeInputFile();
		} catch (Exception e) {
			this.whiteboard.addContent(new Text(e.toString(), Styles.ERROR_STYLE));
			e.printStackTrace();
			this.onError = true;
		}
		this.finished = true;
	}
}
