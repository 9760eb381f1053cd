/*
 * Captures the main frame's graphical panel as it looks when this shot is constructed and pairs
 * that picture with descriptive blocks. The data panel passed in supplies only the title text; the
 * picture itself comes from the graphical panel. The blocks are built once, in the constructor:
 * the variant identifier with the panel title, the label of the view type, and the names of the
 * visible objects joined by commas.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.stream.Collectors;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.TextBlock;
import evrilio.foxta.gui.print.block.TitleBlock;

/**
 * Print of the Tasplaq graphical view as shown: the variant and tab, the view and the objects shown,
 * then the picture of the view.
 */
public class TasplaqGraphicsPrintShot extends GraphicsPrintShot<TasplaqVariant> {

	private final Sequence<Block> blocks;

	public TasplaqGraphicsPrintShot(TasplaqVariant variant, DataPanel dataPanel, Sequence<FoxtaObjectVisibility> visibilities, ViewType viewType) {
		super(variant, new DivisibleImage(snapshot(MainFrame.getMainFrame().getGraphicalPanel())));
		// The view's label key is the view type's name in lower case; only visibilities flagged
		// visible contribute a name to the list.
		this.blocks = new SmartList<Block>().add2(new TitleBlock(variant.getIdentifier() + " - " + dataPanel.getTitle(), true, 14))
				.add2(new TextBlock(Resource.getLabel("vue"), Resource.getLabel(viewType.toString().toLowerCase())))
				.add2(new TextBlock(Resource.getLabel("afficher"), visibilities.stream().filter(FoxtaObjectVisibility::isVisible)
						.map(visibility -> visibility.getFoxtaObject().getName()).collect(Collectors.joining(", "))));
	}

	private static Image snapshot(GraphicalPanel graphicalPanel) {
		// Each side is at least 1 pixel, because BufferedImage rejects a zero size, for example
		// for a panel that has not been laid out yet.
		BufferedImage image = new BufferedImage(Math.max(1, graphicalPanel.getWidth()), Math.max(1, graphicalPanel.getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// Painting into the image copies the panel's current drawing; the graphics context is then
		// disposed to release it.
		graphicalPanel.paint(g2d);
		g2d.dispose();
		return image;
	}

	@Override
	public Sequence<Block> getBlocks() {
		return this.blocks;
	}
}
