package evrilio.foxta.gui.print;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.gui.print.printshot.PrintShot;

/**
 * The print shots taken from the screens, in the order they were added.
 */
public class PrintShotManager {

    private final List2<PrintShot> printShots = new SmartList<>();

    public void add(final PrintShot printShot) {
        printShots.add(printShot);
    }

    public Sequence<PrintShot> getPrintShots() {
        return printShots;
    }
}
