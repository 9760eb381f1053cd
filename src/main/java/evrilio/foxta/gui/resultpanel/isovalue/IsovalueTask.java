package evrilio.foxta.gui.resultpanel.isovalue;

import java.util.concurrent.Callable;

/**
 * A step of the isovalue work on a key, run by the scheduler.
 */
public interface IsovalueTask<K extends IsovalueKey> extends Callable<IsovaluePack<K>> {
	K getKey();

	boolean isEquivalent(IsovalueTask<K> isovalueTask);

	void stop();
}
