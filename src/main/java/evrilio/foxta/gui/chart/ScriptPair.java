package evrilio.foxta.gui.chart;

/**
 * A chart title: a first line and an optional second one (null when absent).
 */
public class ScriptPair {

    private final Script script1;
    private final Script script2;

    public ScriptPair(Script script1) {
        this(script1, null);
    }

    public ScriptPair(Script script1, Script script2) {
        this.script1 = script1;
        this.script2 = script2;
    }

    public Script getScript1() {
        return script1;
    }

    public Script getScript2() {
        return script2;
    }
}
