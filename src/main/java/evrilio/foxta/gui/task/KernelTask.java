/*
 * Runs a variant's external calculation executable as a child process and mirrors its progress
 * history onto the task whiteboard. run starts the process in the kernel directory, with its
 * output and error sent to this JVM's streams. It then starts a polling thread that copies new
 * CalculationAnimation history lines until the task is stopped or finished. The main thread waits
 * for the process, pauses, stops the animation and reports a nonzero exit code as a warning. stop
 * kills the process and deletes the result files before delegating to the superclass.
 */
package evrilio.foxta.gui.task;

import java.io.File;
import java.io.IOException;

import evrilio.common.Resource;
import evrilio.common.ThreadWithUserObjects;
import evrilio.common.task.ConsoleText;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Styles;
import evrilio.common.task.Text;
import evrilio.foxta.business.HistoryLine;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.module.CalculationAnimation;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.Launcher;

public class KernelTask extends SimpleTask {
  
  private final Variant<?> variant;
  /**
   * Null until run starts the process; a stop before then makes destroy throw, which the catch in
   * stop swallows.
   */
  private Process process;
  
  public KernelTask(Variant<?> variant) {
    super(false);
    this.variant = variant;
    this.process = null;
  }
  
  @Override
  public void updateMessages() {}
  
  @Override
  public void stop() {
    // Each cleanup step has its own catch, so a null process or a failed file deletion still lets
    // super.stop run.
    try {process.destroy();} catch(Throwable e){}
    try {variant.getResultManager().removeResultFiles();} catch (Throwable e){}
    super.stop();
  }
  
  public void run() {
    try {
      final CalculationAnimation calculationAnimation = variant.getCalculationAnimation();
      if(stopped.get()) return;
      ProcessBuilder pb =
          new ProcessBuilder(variant.getEnclosingModule().getKernelFileName(Launcher.getLastGoodVersionType()));
      pb.directory(new File(Manager.getKernelDirectory()+File.separator));
      pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
      pb.redirectError(ProcessBuilder.Redirect.INHERIT);
      whiteboard.addContent(new Text(Resource.getLabel("lancement_calcul_avec_module") + "...", Styles.NORMAL_STYLE));
      process = pb.start();
      // The animation is passed as a user object and read back by index 0 inside run2.
      new ThreadWithUserObjects(new Object[]{calculationAnimation}) {
        public void run2() {
          final CalculationAnimation calculationAnimation =
              (CalculationAnimation) this.getUserObject(0);
          try {
            long lastChange = calculationAnimation.getLastChange();
            int linesCount = 0;
            // The loop ends once the task is stopped or once run sets finished at its end, so the
            // poller outlives the process by the pause below.
            while (!KernelTask.this.stopped.get() && !KernelTask.this.finished) {
              long currentLastChange = calculationAnimation.getLastChange();
              if(currentLastChange != lastChange){
                lastChange = currentLastChange;
                // linesCount persists across polls, so each history line is posted once. For
                // example, with 3 lines already posted and a history of 5, only indexes 3 and 4
                // are added.
                for(int i=linesCount; i<calculationAnimation.getHistoryLines().size(); i++){
                  try {
                    // A NullPointerException ends this pass without advancing linesCount.
                    // lastChange is already updated, so the skipped line is retried only after the
                    // change stamp moves again.
                    KernelTask.this.whiteboard.addContent(new ConsoleText(((HistoryLine) calculationAnimation.getHistoryLines().get(i)).getText()));
                    linesCount++;
                  } catch(NullPointerException e){break;}
                }
              }
              // Polls every 111 ms; new lines are copied only when getLastChange differs from the
              // stored stamp.
              sleep(111);
            }
          } catch (InterruptedException e) {}
        }
      }.start();
      // Stop checks return without setting finished, leaving that to the stop path.
      if(stopped.get()) return;
      process.waitFor();
      if(stopped.get()) return;
      // Pauses twice the animation cycle delay, e.g. 500 gives 1000 ms, while finished is still
      // false so the poller keeps copying lines.
      Thread.sleep(calculationAnimation.getCycleDelay()*2L);
      calculationAnimation.stop();
      // Safe to read here because waitFor has already returned.
      final int exitValue = process.exitValue();
      if(exitValue != 0) whiteboard.addContent(new Text(Resource.getLabel("erreur_durant_calcul_code_")+" "+exitValue, Styles.WARNING_STYLE));
    }
    catch (InterruptedException e) {}
    catch (IOException e1) {
      whiteboard.addContent(new Text(Resource.getLabel("erreur_probleme_acces_moteur2"), Styles.ERROR_STYLE));
      whiteboard.addContent(new Text(e1.toString(), Styles.ERROR_STYLE));
      e1.printStackTrace();
      this.onError = true;
    }
    catch (Exception e) {
      whiteboard.addContent(new Text(e.toString(), Styles.ERROR_STYLE));
      e.printStackTrace();
      this.onError = true;
    }
    finished = true;
  }
}
