package evrilio.foxta.gui.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;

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

    /** Empties the report, when its project is closed. */
    public void clear() {
        printShots.clear();
    }

    /**
     * The shots to print, one page each (a shot prints its page 0, whatever its place in the book).
     */
    public Book getBook(PageFormat pageFormat) {
        Book book = new Book();
        for (PrintShot printShot : printShots)
            book.append((graphics, format, pageIndex) -> printShot.print(graphics, format, 0), pageFormat);
        return book;
    }
}
