package evrilio.foxta.gui.print.block;

/**
 * A named block at (_x, _y), highlighted when selected.
 */
public abstract class AbstractBlock implements Block {

    protected String name;
    protected int _x;
    protected int _y;
    protected boolean _selected;

    public AbstractBlock(final String name) {
        this.name = name;
    }

    @Override
    public void setLocation(final int x, final int y) {
        _x = x;
        _y = y;
    }
}
