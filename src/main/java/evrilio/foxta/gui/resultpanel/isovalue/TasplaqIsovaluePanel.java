/*
 * Turns the results of a Tasplaq variant into triangle containers, one per physical quantity,
 * which the base panel compiles into colour bands. The first request for a quantity picks the
 * decoder stream in fill. The container is then cached in a map that is guarded by the panel's
 * lock, and clones copy that map so they reuse what is already built. The default colour range
 * comes from the provider, or else from the lowest and highest corner values. For node quantities
 * the triangles come from the variant's mesh.
 */
package evrilio.foxta.gui.resultpanel.isovalue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;
import java.util.stream.Stream;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.entity.Node;
import evrilio.foxta.business.entity.Rectangle;
import evrilio.foxta.business.entity.Triangle;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.DefaultElementResult;
import evrilio.foxta.file.ElementResult;
import evrilio.foxta.file.RES02Decoder;
import evrilio.foxta.file.RES05Decoder;
import evrilio.foxta.file.RES08Decoder;
import evrilio.foxta.file.RES10Decoder;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.DefaultIsovalueResultContainer;

/**
 * The isovalue map of a 3D Tasplaq result. Node quantities (RES02) are drawn over the mesh
 * triangles (rectangles cut in two); moments (RES10), surface-support reactions (RES05) and the
 * settlement of imposed nodes (RES08) over their element results.
 */
public class TasplaqIsovaluePanel extends AbstractIsovaluePanel<TasplaqVariant, PhysicalQuantity> {
	/**
	 * Hue is 0.67 at index 0 and falls evenly to 0 at index 15; for example, index 5 gets 0.67 ×
	 * 10 / 15 ≈ 0.447.
	 */
	private static final Color[] COLORS = new Color[16];
	static {
		// From blue (lowest) to red (highest).
		for (int i = 0; i < COLORS.length; ++i)
			COLORS[i] = Color.getHSBColor(0.67f * (COLORS.length - 1 - i) / (COLORS.length - 1), 1f, 1f);
	}

	private final ColorRangeProvider colorRangeProvider;
	private final DecoderSet decoderSet;
	/**
	 * Filled lazily by getIsovalueResultContainer; every access is made under the panel's lock,
	 * including the copy in getClone.
	 */
	private final Map<PhysicalQuantity, IsovalueResultContainer> containers = new HashMap<>();

	public TasplaqIsovaluePanel(final TasplaqVariant variant, final Rectangle2D bounds, final ColorRangeProvider colorRangeProvider,
			final DecoderSet decoderSet, final boolean interactive) {
		super(variant, bounds, COLORS, interactive);
		this.colorRangeProvider = colorRangeProvider;
		this.decoderSet = decoderSet;
	}

	/** A panel of the given size on the same results, without background compilation. */
	public synchronized TasplaqIsovaluePanel getClone(final int width, final int height) {
		// Only containers already built are copied; a quantity first requested later on either
		// panel is decoded again by that panel.
		final TasplaqIsovaluePanel clone = new TasplaqIsovaluePanel(variant, bounds, colorRangeProvider, decoderSet, false);
		clone.containers.putAll(containers);
		clone.setSize(width, height);
		return clone;
	}

	/** The provider's range, else the span of the values (widened by 1 when they are all equal). */
	@Override
	public ColorRange getDefaultColorRange(final PhysicalQuantity physicalQuantity) {
		// A null provider is treated like a provider that has no range for the quantity.
		final ColorRange colorRange = colorRangeProvider == null ? null : colorRangeProvider.getColorRange(physicalQuantity);
		if (colorRange != null)
			return colorRange;
		final IsovalueResultContainer container = getIsovalueResultContainer(physicalQuantity);
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		// Corners shared by several triangles are visited once for each triangle, which leaves the
		// min and max unchanged; if every value is 2, the range becomes (2, 3).
		for (int i = 0; i < container.getElementCount(); ++i)
			for (final double value : new double[] { container.getElement(i).getValue1(), container.getElement(i).getValue2(),
					container.getElement(i).getValue3() }) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		// With no elements, min stays +∞ and max stays −∞, so this gives the fixed range 0 to 1.
		if (min > max)
			return new ColorRange(0, 1);
		return new ColorRange(min, min == max ? max + 1 : max);
	}

	@Override
	public synchronized IsovalueResultContainer getIsovalueResultContainer(final PhysicalQuantity physicalQuantity) {
		IsovalueResultContainer container = containers.get(physicalQuantity);
		if (container == null) {
			final DefaultIsovalueResultContainer newContainer = new DefaultIsovalueResultContainer(physicalQuantity.toString(),
					physicalQuantity.getUnit().getRawUnit());
			fill(newContainer, physicalQuantity);
			// Decoding runs while the lock is held, so a request for another quantity waits until
			// this one is cached.
			containers.put(physicalQuantity, container = newContainer);
		}
		return container;
	}

	private void fill(final DefaultIsovalueResultContainer container, final PhysicalQuantity physicalQuantity) {
		switch (physicalQuantity) {
		case MOMENT_X:
			addElements(container, decoderSet.getDecoder(RES10Decoder.class).getMxElementResultStream());
			break;
		case MOMENT_Y:
			addElements(container, decoderSet.getDecoder(RES10Decoder.class).getMyElementResultStream());
			break;
		case MOMENT_XY:
			addElements(container, decoderSet.getDecoder(RES10Decoder.class).getMxyElementResultStream());
			break;
		case REACTION_APPUIS_SURFACIQUES:
			addElements(container, decoderSet.getDecoder(RES05Decoder.class).getElementResultStream());
			break;
		case TASSEMENT_NOEUDS_IMPOSES:
			addElements(container, decoderSet.getDecoder(RES08Decoder.class).getHorizontalElementResultStream());
			break;
		default:
			// Every quantity not named above is read from the node results through its own value
			// provider.
			addNodeElements(container, decoderSet.getDecoder(RES02Decoder.class), physicalQuantity.getValueProvider());
		}
	}

	/**
	 * Triangular elements (3, 4 or 7 ranks) give their first three ranks. Rectangular ones (ranks 1 to
	 * 4 hold nodes 1, 4, 2 and 3, so ranks 1, 3, 4, 2 go round them) are cut in four around their centre
	 * (rank 5 or 7).
	 */
	private static void addElements(final DefaultIsovalueResultContainer container, final Stream<ElementResult> elementResults) {
		elementResults.forEach(elementResult -> {
			final int rankCount = elementResult.getRankCount();
			// Five ranks use centre rank 5 and nine ranks use rank 7; for five ranks the four
			// triangles are (1,3,5), (3,4,5), (4,2,5) and (2,1,5). Any other count of 3 or more
			// takes ranks 1 to 3, and fewer than 3 ranks add nothing.
			if (rankCount == 5 || rankCount == 9) {
				final int center = rankCount == 5 ? 5 : 7;
				final int[] corners = { 1, 3, 4, 2 };
				for (int i = 0; i < 4; ++i)
					container.addElement(new DefaultIsovalueElement(elementResult, corners[i], corners[(i + 1) % 4], center));
			} else if (rankCount >= 3)
				container.addElement(new DefaultIsovalueElement(elementResult, 1, 2, 3));
		});
	}

	private void addNodeElements(final DefaultIsovalueResultContainer container, final RES02Decoder decoder,
			final ToDoubleFunction<RES02Decoder.NodeResult> valueProvider) {
		final List2<Node[]> triangles = new SmartList<>();
		final List2<Node> nodes = new SmartList<>();
		// mesh1 is preferred; mesh2 is used only when mesh1 is null.
		if (variant.mesh1 != null) {
			variant.mesh1.getNodes().forEach(nodes::add);
			for (final Triangle triangle : variant.mesh1.getTriangles())
				triangles.add(new Node[] { triangle.getNode1(), triangle.getNode2(), triangle.getNode3() });
		} else {
			variant.mesh2.getNodes().forEach(nodes::add);
			for (final Rectangle rectangle : variant.mesh2.getRectangles()) {
				triangles.add(new Node[] { rectangle.getNode1(), rectangle.getNode2(), rectangle.getNode3() });
				// Each rectangle is split along the diagonal from node 1 to node 3, into (1,2,3)
				// and (1,3,4).
				triangles.add(new Node[] { rectangle.getNode1(), rectangle.getNode3(), rectangle.getNode4() });
			}
		}
		for (int i = 0; i < triangles.size(); ++i) {
			final double[] x = new double[3];
			final double[] y = new double[3];
			final double[] values = new double[3];
			for (int k = 0; k < 3; ++k) {
				final Node node = triangles.get(i)[k];
				x[k] = node.getX();
				y[k] = node.getY();
				// The node result is found at the node's 0-based position in the mesh node list;
				// indexOf searches the list linearly for each corner, so the cost grows with the
				// number of nodes times the number of triangles.
				values[k] = valueProvider.applyAsDouble(decoder.getNodeResult(nodes.indexOf(node)));
			}
			// Each triangle is wrapped in its own element result, numbered from 1, whose ranks 1
			// to 3 are its corners in order.
			container.addElement(new DefaultIsovalueElement(new DefaultElementResult(i + 1, x, y, values), 1, 2, 3));
		}
	}
}
