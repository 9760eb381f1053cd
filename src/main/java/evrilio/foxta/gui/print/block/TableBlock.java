/*
 * Prints a table model as a grid. The constructor copies the model into a matrix whose first row
 * holds the column headers and whose other rows hold display strings or Color swatches. Column
 * widths need font metrics, so they are measured from the strings on the first draw and then
 * reused for the grid, the highlight and getWidth. The static truncate methods split a long model
 * into several blocks of at most a given number of rows, header included, and add "(i/n)" to each
 * title.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.adaptive.NewAdaptiveFontShape;
import evrilio.foxta.gui.adaptive.NewAnchorLocation;
import evrilio.foxta.gui.print.PrintConstants;

public class TableBlock
    extends AbstractBlock {
    /**
     * Matrices walked by dessineBloc; getHeight reads the first one and getWidth multiplies the
     * column total by their count. The constructor adds _tab as the only entry.
     */
    private final List2<Object[][]> _listeTabs;

    /**
     * Row 0 holds the headers and row r holds model row r - 1.
     */
    private final Object[][] _tab;
    
    /**
     * When false, no title or underline is drawn, but the grid keeps its position.
     */
    private final boolean withTitle;

    /**
     * Pixel width of each column, null until the first draw computes it.
     */
    private int[] _largeurColonnes;

    private int _largeurTotale;
    
    private String additionalRank;

    /**
     * Row height in pixels.
     */
    private static final int H_Y = 15;

    /**
     * Left inset of the grid from the block's x.
     */
    private static final int DECALAGE_GAUCHE_TABLEAU = 5;

    public TableBlock(final String nom, final DirectTableModel tableModel) {
        this(nom, tableModel, new NullHeaderReplacer());
    }
    
    public TableBlock(
        final String nom,
        final DirectTableModel tableModel,
        final HeaderReplacer headerReplacer,
        final boolean withTitle) {
        super(nom);
        this.withTitle = withTitle;
        // One extra row for the headers.
        _tab = new Object[tableModel.getRowCount() + 1][];
        final String[] headers =
            new String[tableModel.getColumnCount()];
        for (int i = 0; i < headers.length; i++) {
            String header =
                headerReplacer.getReplacementStringFor(tableModel
                    .getColumnName(i));
            // A header with an HTML line break keeps only the text between "<center>" and the
            // first "<br/>", so "<html><center>Mass<br/>kg</center></html>" becomes
            // "<html>Mass</html>".
            final String br = "<br/>";
            if ((header != null) && header.contains(br)) {
                String center = "<center>";
                header = "<html>" + header
                    .substring(header.indexOf(center) + center.length(), header.indexOf(br)) +
                    "</html>";
            }
            // A null replacement falls back to the model's own column name.
            headers[i] = header == null
                ? Tools.convertToPretty(tableModel.getColumnName(i))
                : Tools.convertToPretty(header);
        }
        _tab[0] = headers;
        for (int i = 1; i < _tab.length; i++) {
            _tab[i] = new Object[tableModel.getColumnCount()];
            for (int j = 0; j < _tab[i].length; j++) {
                _tab[i][j] = tableModel.getValueAt(i - 1, j);
                // Integers become decimal text. Doubles go through the column's formatter, or
                // become "#" if that throws. Booleans become the "oui"/"non" label and null
                // becomes "-". A Color is kept as is so it can be painted as a swatch. Anything
                // else, Strings included, goes through convertToPretty.
                if (_tab[i][j] instanceof Integer) {
                    _tab[i][j] = "" + ((Integer) _tab[i][j]).intValue();
                }
                else if (_tab[i][j] instanceof Double) {
                    try {
                        _tab[i][j] =
                            tableModel.getFormatterFor(tableModel
                                .getColumnName(j)).valueToString(_tab[i][j]);
                    }
                    catch (Exception e) {
                        _tab[i][j] = "#";
                    }
                }
                else if (_tab[i][j] instanceof Boolean) {
                    _tab[i][j] =
                        Resource.getLabel(((Boolean) _tab[i][j]).booleanValue() ? "oui" : "non");
                }
                else if (_tab[i][j] == null) {
                    _tab[i][j] = "-";
                }
                else if (!(_tab[i][j] instanceof Color)) {
                    _tab[i][j] = Tools.convertToPretty(String.valueOf(_tab[i][j]));
                }
            }
        }
        _listeTabs = new SmartList<Object[][]>();
        _listeTabs.add(_tab);
    }

    public TableBlock(
        final String nom,
        final DirectTableModel tableModel,
        final HeaderReplacer headerReplacer) {
        this(nom, tableModel, headerReplacer, true);
    }

    public String getAdditionalRank() {
        return additionalRank;
    }

    public void setAdditionalRank(String additionalRank) {
        this.additionalRank = additionalRank;
    }

    /**
     * Each column gets the width of its widest string plus 4, and _largeurTotale is the sum of all
     * columns. Headers are measured in bold 10, after which the font is set to plain 10. Row 0
     * comes first in every column, so data cells are always measured in plain 10. A Color cell
     * asks for at least 50. Example: a header of 38 and cells of 30 and 45 give 45 + 4 = 49.
     */
    private void calculeLargeurs(final Graphics2D g2d) {
        _largeurColonnes = new int[_tab[0].length];
        _largeurTotale = 0;
        int larg = 0;
        for (int i = 0; i < _tab[0].length; i++) {
            for (int j = 0; j < _tab.length; j++) {
                if (_tab[j][i] instanceof String) {
                    final int l;
                    if (j == 0) {
                        g2d.setFont(PrintConstants.ARIAL_BOLD_10);
                        l =
                            (int) Math.ceil(Tools.getStringWidth(
                                (String) _tab[j][i],
                                g2d.getFont(),
                                g2d.getFontRenderContext()));
                        g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
                    }
                    else {
                        l =
                            (int) Math.ceil(Tools.getStringWidth(
                                (String) _tab[j][i],
                                g2d.getFont(),
                                g2d.getFontRenderContext()));
                    }
                    larg = larg < l ? l : larg;
                }
                else if (_tab[j][i] instanceof Color) {
                    larg = larg < 50 ? 50 : larg;
                }
            }
            _largeurColonnes[i] = larg + 4;
            _largeurTotale += _largeurColonnes[i];
            // Clears the running maximum before the next column.
            larg = 0;
        }
    }

    @Override
    public synchronized void dessineBloc(final Graphics2D g2d) {
        // Widths depend on the graphics font metrics, so they are computed on the first draw and
        // kept afterwards.
        if (_largeurColonnes == null) {
            calculeLargeurs(g2d);
        }
        if (_selected) {
            g2d.setColor(GUIConstants.VERT_FOXTA);
            g2d.fillRect(_x, _y, getWidth() + 5, getHeight() + 5);
            g2d.setColor(Color.BLACK);
        }
        if (withTitle) {
            // The title, with the rank suffix appended when one is set, is drawn in bold and
            // underlined 13 pixels below the block's top.
            g2d.setFont(PrintConstants.ARIAL_BOLD_10);
            final NewAdaptiveFontShape fontShape =
                new NewAdaptiveFontShape(additionalRank == null ? name : name + additionalRank,
                    _x, _y + 10.0,
                    NewAnchorLocation.BOTTOM_LEFT_CENTERED, g2d.getFont());
            Font previousFont = g2d.getFont();
            g2d.setFont(fontShape.getResultingFont());
            g2d.drawString(fontShape.getString(), fontShape
                .getResultingOriginX(g2d), fontShape
                .getResultingOriginY(g2d));
            g2d.setFont(previousFont);
            g2d.drawLine(_x, _y + 13, _x
                    + (int) Math.ceil(fontShape.getBounds(g2d).getWidth()) + 4,
                _y + 13);
            g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
        }
        // The grid starts 5 pixels right of the block, and its first line sits at _y + 20, below
        // the title.
        final int x = _x + DECALAGE_GAUCHE_TABLEAU;
        final int y = _y + 10;
        int positionCol = 0;
        for (final Object[][] tab : _listeTabs) {
            for (int i = 0; i < tab.length; i++) {
                // Top border of row i at y + i * 15 + 10; row 0 is the header row.
                g2d.drawLine(x, y + i * H_Y + 10, x + _largeurTotale, y + i
                    * H_Y + 10);
                for (int j = 0; j < tab[i].length; j++) {
                    // Vertical lines are drawn only while walking the header row, one at each
                    // column's left edge, spanning the full grid height.
                    if (i == 0) {
                        g2d.drawLine(x + positionCol, y + 10, x + positionCol,
                            y + tab.length * H_Y + 10);
                    }
                    if (tab[i][j] instanceof Color) {
                        g2d.setColor((Color) tab[i][j]);
                        // The swatch is inset by half a pixel so the grid lines around it stay
                        // visible.
                        g2d.fill(new Rectangle2D.Double(
                            x + positionCol + 0.5, y + i * H_Y + 10.5,
                            _largeurColonnes[j] - 1, H_Y - 0.5));
                        g2d.setColor(Color.BLACK);
                    }
                    else {
                        // Header cells use bold 10 and then reset the font to plain 10 for the
                        // data cells.
                        if (i == 0) {
                            g2d.setFont(PrintConstants.ARIAL_BOLD_10);
                            final NewAdaptiveFontShape fontShape =
                                new NewAdaptiveFontShape(String.valueOf(tab[i][j]),
                                    x + positionCol + 1, y + i * H_Y + 20,
                                    NewAnchorLocation.BOTTOM_LEFT_CENTERED,
                                    g2d.getFont());
                            final Font previousFont = g2d.getFont();
                            g2d.setFont(fontShape.getResultingFont());
                            g2d.drawString(fontShape.getString(), fontShape
                                .getResultingOriginX(g2d), fontShape
                                .getResultingOriginY(g2d));
                            g2d.setFont(previousFont);
                            g2d.setFont(PrintConstants.ARIAL_PLAIN_10);
                        }
                        else {
                            final NewAdaptiveFontShape fontShape =
                                new NewAdaptiveFontShape(String.valueOf(tab[i][j]),
                                    x + positionCol + 1, y + i * H_Y + 20,
                                    NewAnchorLocation.BOTTOM_LEFT_CENTERED,
                                    g2d.getFont());
                            final Font previousFont = g2d.getFont();
                            g2d.setFont(fontShape.getResultingFont());
                            g2d.drawString(fontShape.getString(), fontShape
                                .getResultingOriginX(g2d), fontShape
                                .getResultingOriginY(g2d));
                            g2d.setFont(previousFont);
                        }
                    }
                    // Moves to the next column's left edge; it is reset to 0 for every row.
                    positionCol += _largeurColonnes[j];
                }
                positionCol = 0;
            }
            // The bottom and right borders close the grid after all rows are drawn.
            g2d.drawLine(x, y + tab.length * H_Y + 10, x + _largeurTotale, y
                + tab.length * H_Y + 10);
            g2d.drawLine(x + _largeurTotale, y + 10, x + _largeurTotale, y
                + tab.length * H_Y + 10);
        }
    }

    @Override
    public int getHeight() {
        // Rows times 15, plus 20 for the title and margins; 10 rows give 170.
        return _listeTabs.getFirst().length * H_Y + 20;
    }

    @Override
    public int getWidth() {
        // Returns 5 before the first draw, because _largeurTotale is still 0 then.
        return _listeTabs.size() * _largeurTotale + 5;
    }
    
    public static TableBlock[] truncateTableBlocks(
        final String nom,
        final DirectTableModel tableModel,
        int sizeInRows) {
        return truncateTableBlocks(nom, tableModel, sizeInRows, new NullHeaderReplacer());
    }
    
    public static TableBlock[] truncateTableBlocks(
        final String nom,
        final DirectTableModel tableModel,
        int sizeInRows,
        final HeaderReplacer headerReplacer) {
        // A null model yields an empty array.
        if (tableModel == null) {
            return new TableBlock[0];
        }
        // The header takes one row of each block, so each block holds sizeInRows - 1 data rows.
        // Example: 25 rows with sizeInRows 10 give 9 per block and ceil(25 / 9) = 3 blocks of 9, 9
        // and 7 rows, titled " (1/3)" to " (3/3)".
        sizeInRows--;
        TableBlock[] tableBlocks =
            new TableBlock[(int) Math.ceil(tableModel.getRowCount() / ((double) sizeInRows))];
        for (int i = 0; i < tableBlocks.length; i++) {
            // Block i starts at row sizeInRows * i, and its row count is capped at the rows that
            // remain.
            tableBlocks[i] = new TableBlock(nom, new TableModelSplitter(tableModel, sizeInRows * i,
                Math.min(sizeInRows,
                    tableModel.getRowCount() - sizeInRows * i)), headerReplacer);
            // The rank suffix is added only when the table was actually split.
            if (tableBlocks.length > 1) {
                tableBlocks[i].setAdditionalRank(" (" + (i + 1) + "/" + tableBlocks.length + ")");
            }
        }
        return tableBlocks;
    }
    
    public static Sequence<Block> truncateTableBlocksWithLegend(
            final String nom,
            final DirectTableModel tableModel,
            int sizeInRows,
            final HeaderReplacer headerReplacer) {
        // The result holds a heading, one text block per column showing its tooltip, and a spacing
        // block, followed by the table chunks in order. A null model gives an empty sequence.
        List2<Block> blocs = new SmartList<Block>();
        if (tableModel == null) {
            return blocs;
        }
        blocs.add(new TextBlock(nom));
        final String[] tooltips = tableModel.getTooltips();
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            // getTooltips must have at least one entry per column.
            blocs.add(new TextBlock("\t" + tableModel.getColumnName(i), tooltips[i]));
        }
        blocs.add(new TextBlock("    "));
        sizeInRows--;
        // The first chunk shares its page with the legend blocks, so its data rows are reduced by
        // their count and never drop below 0. Example: sizeInRows 30 with 3 columns gives 5 legend
        // blocks, 29 rows per later chunk and 24 for the first.
        final int firstBlocSize = Math.max(0, sizeInRows - blocs.size());
        int blockCount = 1;
        // Adds chunks until they cover every row. With 60 rows, 24 and then 24 + 29 = 53 fall
        // short, while 24 + 58 = 82 is enough, giving 3 chunks.
        while ((firstBlocSize + (blockCount - 1) * sizeInRows) < tableModel.getRowCount()) {
            blockCount++;
        }
        TableBlock[] tableBlocks =
            new TableBlock[blockCount];
        for (int i = 0; i < tableBlocks.length; i++) {
            if (i == 0) {
                tableBlocks[i] = new TableBlock(nom, new TableModelSplitter(tableModel, 0,
                    Math.min(firstBlocSize,
                        tableModel.getRowCount())), headerReplacer);
            } else {
                // Later chunks start after the first chunk plus i - 1 full chunks. In the example,
                // chunk 2 covers rows 24 to 52 and chunk 3 covers rows 53 to 59.
                tableBlocks[i] = new TableBlock(nom, new TableModelSplitter(tableModel, sizeInRows * (i - 1) + firstBlocSize,
                    Math.min(sizeInRows,
                        tableModel.getRowCount() - (sizeInRows * (i - 1) + firstBlocSize))), headerReplacer);
            }
            if (tableBlocks.length > 1) {
                tableBlocks[i].setAdditionalRank(" (" + (i + 1) + "/" + tableBlocks.length + ")");
            }
        }
        blocs.addAll(tableBlocks);
        return blocs;
    }

}
