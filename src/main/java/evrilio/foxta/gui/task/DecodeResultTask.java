/*
 * Loads a variant's result files on this worker thread and hands the decoded set to the main
 * window's result panel. When no result files exist, run posts a warning and sets onError.
 * Otherwise it posts a loading line tagged with DECODING_KEY, decodes with a monitor sharing this
 * task's stopped flag, and installs the panel on the Swing thread. A stop seen before or after
 * decoding returns at once, and that path skips setting finished.
 */
package evrilio.foxta.gui.task;

import javax.swing.SwingUtilities;

import evrilio.common.ProgressMonitor;
import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.common.task.VariableText;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.MainFrame;

public class DecodeResultTask extends SimpleTask {
  
  /**
   * Tags the loading text added in run; it is public so other code can address that same
   * whiteboard entry.
   */
  public static final VariableText.Key DECODING_KEY =
      new VariableText.DefaultKey("decoding");
  
  private final Variant<?> variant;
  
  public DecodeResultTask(Variant<?> variant) {super(false); this.variant = variant;}
  
  @Override
  public void updateMessages() {}
  
  public void run() {
    try {
      if(!variant.getResultManager().resultFilesExist()){
        whiteboard.addContent(new Text(Resource.getLabel("attention_resultats_non_disponibles"), Styles.WARNING_STYLE));
        onError = true;
      }
      else {
        whiteboard.addContent(new VariableText(Resource.getLabel("chargement_resultats")+"...", Styles.NORMAL_STYLE, DECODING_KEY));
        if(stopped.get()) return;
        final DecoderSet decoderSet = variant.getResultManager().getDecoders(whiteboard, new ProgressMonitor(this.stopped));
        if(stopped.get()) return;
        // invokeAndWait blocks until the panel is set, so finished is raised only after the result
        // panel holds the decoded set. An interrupt while waiting is swallowed, and the task still
        // ends as finished without an error.
        SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().setResultPanelFor(variant, decoderSet, true));
      }
    }
    catch (InterruptedException e) {}
    catch (Exception e){
      whiteboard.addContent(new Text(e.toString(), Styles.ERROR_STYLE));
      e.printStackTrace();
      onError = true;
    }
    finished = true;
  }
}
