/*
 * Describes a printed isovalue map of a Tasplaq result with four blocks: the isovalue export
 * title, the variant's identifier as the case, the quantity with its raw unit in brackets, and the
 * bounds of the colour range. The quantity's text is its localized label from toString. Both
 * bounds use the two-digit scientific formatter and are separated by a semicolon, and the blocks
 * are rebuilt on each call from the stored fields.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.TextBlock;
import evrilio.foxta.gui.print.block.TitleBlock;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * The isovalue map of a Tasplaq result, with the case, the quantity and the colour range used.
 */
public class TasplaqIsovaluesPrintShot extends GraphicsPrintShot<TasplaqVariant> {

    private final PhysicalQuantity physicalQuantity;

    private final double min;

    private final double max;

    public TasplaqIsovaluesPrintShot(final DivisibleImage image, final TasplaqVariant variant, final PhysicalQuantity physicalQuantity,
                                     final double min, final double max) {
        super(variant, image);
        this.physicalQuantity = physicalQuantity;
        this.min = min;
        this.max = max;
    }

    @Override
    public Sequence<Block> getBlocks() {
        return new SmartList<Block>()
            .add2(new TitleBlock(Resource.getLabel("export_isovaleurs"), true, 14))
            .add2(new TextBlock(Resource.getLabel("cas"), getVariant().getIdentifier()))
            .add2(new TextBlock(Resource.getLabel("grandeur"), physicalQuantity + " (" + physicalQuantity.getUnit().getRawUnit() + ")"))
            .add2(new TextBlock(Resource.getLabel("bornes_min_max"),
                GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(min) + " ; " + GUIFactory.SCIENTIFIC_FORMATTER_00E00.format(max)));
    }
}
