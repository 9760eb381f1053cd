/*
 * Describes a printed Tasdisq cross-section curve with three blocks: a title joining the Tasdisq
 * results label and the section label, the variant's identifier as the case, and the name of the
 * drawn quantity. That name comes from the Tasdisq name converter and is then made readable by
 * Tools.convertToPretty. The blocks are rebuilt on each call, and PrintShot prints the stored
 * image beneath them.
 */
package evrilio.foxta.gui.print.printshot;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.TextBlock;
import evrilio.foxta.gui.print.block.TitleBlock;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.TasdisqPhysicalQuantityNameConverter;

/**
 * The cross-section curve of a Tasdisq result, with the case and the quantity drawn.
 */
public class TasdisqCurvePrintShot extends GraphicsPrintShot<TasplaqVariant> {

    private final PhysicalQuantity physicalQuantity;

    public TasdisqCurvePrintShot(final DivisibleImage image, final TasplaqVariant variant, final PhysicalQuantity physicalQuantity) {
        super(variant, image);
        this.physicalQuantity = physicalQuantity;
    }

    @Override
    public Sequence<Block> getBlocks() {
        return new SmartList<Block>()
            .add2(new TitleBlock(Resource.getLabel("resultats_tasdisq") + " - " + Resource.getLabel("coupe"), true, 14))
            .add2(new TextBlock(Resource.getLabel("cas"), getVariant().getIdentifier()))
            .add2(new TextBlock(Resource.getLabel("grandeur"), Tools.convertToPretty(new TasdisqPhysicalQuantityNameConverter().link(physicalQuantity))));
    }
}
