package evrilio.foxta.gui.chart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import evrilio.common.Dimension2D;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.LoggedWindow;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.gui.MainFrame;

/** Panneau de tracé de courbes. */
public class ChartPanel extends JPanel {

	// Panneau prévu pour dessiner.
	private final JComponent drawComponent;
	// Les résultats et paramètres de ce graphe.
	private Results results;
	// Le rapport entre la taille de la police et la taille du graphique.
	private final double fontRatio;
	// Les informations sur les zones de tracé de chaque chart, mises à jour à chaque dessin.
	private final List2<ChartInfo> chartInfos;
	// La position courante de la souris sur un chart, ou null.
	private MouseInfo mouseInfo;

	// Les séries de résultats.
	private Result2D[] _resultats;
	// Le nom du graphe.
	private String _nom;
	// Le nom de l'axe des abscisses.
	private String _titreX;
	// Le nom de l'axe des ordonnées.
	private String _titreY;

	// Le panneau d'affichage du minimum et du maximum.
	private final JPanel _jpMinMax;
	private final JTextField _jtfMin;
	private final JTextField _jtfMax;
	// La gestion de l'affichage du minimum et du maximum.
	private Formatter minMaxFormatter;
	private int[] minSeriesIndices;
	private int[] maxSeriesIndices;
	// Le flag d'orientation de l'axe Y vers le bas (vers le haut par défaut).
	private boolean yInverted;
	// Le flag d'affichage du titre du graphe (présent par défaut).
	private boolean chartTitleRemoved;
	// Les couleurs utilisées pour chaque série de résultats.
	private final List2<Color> seriesColors;
	// Les stroke utilisées pour chaque série de résultats.
	private final List2<Stroke> seriesStrokes;
	// Le flag d'affichage des légendes sous chaque courbe (présent par défaut).
	private boolean keyLegendRemoved;

	// Les informations sur le graphe.
	private evrilio.foxta.business.chartinfo.ChartInfo chartInfo;
	// L'ordre des axes à afficher.
	private final AxisOrder axisOrder;

	// La hauteur du panneau min-max, mémorisée ici.
	private static int minMaxHeight = 0;

	// Les positions possibles des graduations, dans l'ordre croissant : 0.1, 0.2, 0.5, 1, 2, 5, 10, 20...		
	private static final double[] TICK_OFFSETS = { 
		1e-10, 2e-10, 5e-10,
		1e-9, 2e-9, 5e-9,
		1e-8, 2e-8, 5e-8,
		1e-7, 2e-7, 5e-7,
		1e-6, 2e-6, 5e-6,
		1e-5, 2e-5, 5e-5,
		1e-4, 2e-4, 5e-4,
		1e-3, 2e-3, 5e-3,
		1e-2, 2e-2, 5e-2,
		1e-1, 2e-1, 5e-1,
		1e0, 2e0, 5e0,
		1e1, 2e1, 5e1,
		1e2, 2e2, 5e2,
		1e3, 2e3, 5e3,
		1e4, 2e4, 5e4,
		1e5, 2e5, 5e5,
		1e6, 2e6, 5e6,
		1e7, 2e7, 5e7,
		1e8, 2e8, 5e8,
		1e9, 2e9, 5e9,
		1e10, 2e10, 5e10
	};

	// La couleur du fond du tooltip.
	private static final Color TOOLTIP_COLOR = new Color(80, 198, 242);
	// La couleur des lignes allant des valeurs de l'axe des abscisses et des valeurs de l'axe des ordonnées.
	private static final Color AXIS_VALUE_STROKE_COLOR = new Color(230, 230, 230);

	// La taille préférée par défaut du graphe.
	private static final Dimension PREFERRED_DIMENSION = new Dimension(200, 450);

	/**
	 * Crée un panneau graphique qui dessinera la courbe 2D définie par cette série de points.
	 * @param nom le nom de la courbe.
	 * @param axeX le nom de l'axe des abscisses.
	 * @param axeY le nom de l'axe des ordonnées.
	 * @param resultats le résultat 2D à tracer.
	 * @param chartInfo les informations sur le graphe à créer.
	 * @param axisOrder l'ordre des axes du graphe.
	 */
	public ChartPanel(final String nom, final String axeX, final String axeY, final Result2D resultats, 
		final evrilio.foxta.business.chartinfo.ChartInfo chartInfo, final AxisOrder axisOrder) {
		this(nom, axeX, axeY, new Result2D[] { resultats }, chartInfo, axisOrder);
	}

	/**
	 * Crée un panneau graphique qui dessinera la courbe 2D définie par cette série de points.
	 * @param nom le nom de la courbe.
	 * @param axeX le nom de l'axe des abscisses.
	 * @param axeY le nom de l'axe des ordonnées.
	 * @param resultats le résultat 2D à tracer.
	 * @param invertedY <i>true</i> si l'axe Y est orienté vers le bas, <i>false</i> s'il est orienté vers le haut.
	 * @param chartInfo les informations sur le graphe à créer.
	 * @param axisOrder l'ordre des axes du graphe.
	 */
	public ChartPanel(final String nom, final String axeX, final String axeY, final Result2D resultats, final boolean invertedY, 
		final evrilio.foxta.business.chartinfo.ChartInfo chartInfo, final AxisOrder axisOrder) {
		this(nom, axeX, axeY, new Result2D[] { resultats }, invertedY, chartInfo, axisOrder);
	}

	/**
	 * Crée un panneau graphique qui dessinera les courbes 2D définies par cette série de résultats.
	 * @param nom le nom de la courbe.
	 * @param axeX le nom de l'axe des abscisses.
	 * @param axeY le nom de l'axe des ordonnées.
	 * @param resultats la série des résultats à placer sur ce graphe. La série doit contenir au moins un résultat.
	 * @param chartInfo les informations sur le graphe à créer.
	 * @param axisOrder l'ordre des axes du graphe.
	 */
	public ChartPanel(final String nom, final String axeX, final String axeY, final Result2D[] resultats, 
		final evrilio.foxta.business.chartinfo.ChartInfo chartInfo, final AxisOrder axisOrder) {
		this(nom, axeX, axeY, resultats, PREFERRED_DIMENSION, false, chartInfo, axisOrder);
	}

	/**
	 * Crée un panneau graphique qui dessinera les courbes 2D définies par cette série de résultats, avec l'orientation de l'axe des ordonnées demandée.
	 * @param nom le nom de la courbe.
	 * @param axeX le nom de l'axe des abscisses.
	 * @param axeY le nom de l'axe des ordonnées.
	 * @param resultats la série des résultats à placer sur ce graphe. La série doit contenir au moins un résultat.
	 * @param invertedY <i>true</i> si l'axe Y est orienté vers le bas, <i>false</i> s'il est orienté vers le haut.
	 * @param chartInfo les informations sur le graphe à créer.
	 * @param axisOrder l'ordre des axes du graphe.
	 */
	public ChartPanel(final String nom, final String axeX, final String axeY, final Result2D[] resultats, final boolean invertedY, 
		final evrilio.foxta.business.chartinfo.ChartInfo chartInfo, final AxisOrder axisOrder) {
		this(nom, axeX, axeY, resultats, PREFERRED_DIMENSION, invertedY, chartInfo, axisOrder);
	}

	private ChartPanel(final String nom, final String axeX, final String axeY, final Result2D[] resultats, final Dimension dim, 
		final boolean invertedY, final evrilio.foxta.business.chartinfo.ChartInfo chartInfo, final AxisOrder axisOrder) {
		// A null Results makes the main constructor build a bridge over this panel's fields.
		this(null, 1.5, nom, axeX, axeY, resultats, dim, invertedY, chartInfo, axisOrder);
	}

	/**
	 * Crée un panneau graphique qui dessinera ces résultats selon les paramètres donnés.
	 * @param results les résultats et paramètres de ce graphe.
	 */
	public ChartPanel(final Results results) {
		this(results, 1.5);
	}

	/**
	 * Crée un panneau graphique qui dessinera ces résultats selon les paramètres donnés, avec une police selon le rapport demandé.
	 * @param results les résultats et paramètres de ce graphe.
	 * @param fontRatio le rapport entre la taille de la police et la taille du graphique.
	 */
	public ChartPanel(final Results results, final double fontRatio) {
		// Names come from the first chart. No series array is passed, so this panel has no min-max
		// fields.
		this(
			results, fontRatio, results.getCharts().getFirst().getTitle().getScript1().toString(),
			results.getCharts().getFirst().getHorizontalAxisName().toString(), results.getCharts().getFirst().getVerticalAxisName().toString(),
			null, PREFERRED_DIMENSION, false, ChartInfoBuilder.instance().build(),
			AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS
		);
	}

	/**
	 * Keeps points whose x differs from zero.
	 */
	public static final Selector<Point2D> X_NOT_NULL_SELECTOR = (p) -> p.getX() != 0;
	public static final Selector<Point2D> Y_NOT_NULL_SELECTOR = (p) -> p.getY() != 0;
	public static final Selector<Point2D> ALL_POINT_SELECTOR = (p) -> true;
	public static final Selector<Point2D> NONE_POINT_SELECTOR = (p) -> false;
	
	// Constructeur principal, qui dessinera ces résultats selon les paramètres donnés, avec une police selon le rapport demandé.
	private ChartPanel(Results results, final double fontRatio, final String nom, final String axeX, final String axeY, 
		final Result2D[] resultats, final Dimension dim, final boolean invertedY, 
		final evrilio.foxta.business.chartinfo.ChartInfo chartInfo, final AxisOrder axisOrder
	) {
		super(new BorderLayout());
		_resultats = resultats; _nom = nom; _titreX = axeX; _titreY = axeY; yInverted = invertedY;
		chartTitleRemoved = false; this.chartInfo = chartInfo; this.axisOrder = axisOrder;
		// Min and max start on series 0, matching the texts filled below from _resultats[0].
		minSeriesIndices = new int[] { 0 }; maxSeriesIndices = new int[] { 0 }; seriesColors = new SmartList<Color>(); seriesStrokes = new SmartList<Stroke>(); keyLegendRemoved = false;

		// Without series, the min-max text fields stay null. The min-max setters return early when
		// _resultats is null.
		if (_resultats == null) {
			_jpMinMax = new JPanel(); _jtfMin = null; _jtfMax = null; // Pas d'information à afficher s'il n'y a pas de série de résultats.
		}
		else {
			// Only the first series fills the texts at construction. An empty array throws
			// ArrayIndexOutOfBoundsException here.
			Result2D res = _resultats[0];
			minMaxFormatter = GUIFactory.DECIMAL_FORMATTER_00; // Précision par défaut.
			_jpMinMax = new JPanel();
			_jpMinMax.setLayout(new BoxLayout(_jpMinMax, BoxLayout.LINE_AXIS));
			_jpMinMax.setBackground(Color.WHITE);
			_jpMinMax.setOpaque(false);
			_jpMinMax.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("bornes_min_max")));
			Font font = new Font("Arial", Font.BOLD, 12);
			JLabel jl = new JLabel(Resource.getLabel("min") + " : "); jl.setFont(font); _jpMinMax.add(jl);
			JTextField temp;
			// If formatting throws ParseException, the raw double is shown, still followed by the
			// unit.
			try { temp = new JTextField("" + minMaxFormatter.valueToString(res.getMinX()) + " " + res.getUniteX()); } catch (ParseException e) { temp = new JTextField("" + res.getMinX() + " " + res.getUniteX()); }
			_jtfMin = temp; _jtfMin.setEditable(false); _jtfMin.setBackground(Color.WHITE); _jtfMin.setOpaque(false); _jpMinMax.add(_jtfMin); _jpMinMax.add(Box.createHorizontalStrut(3));
			jl = new JLabel(Resource.getLabel("max") + " : "); jl.setFont(font); _jpMinMax.add(jl);
			try { temp = new JTextField("" + minMaxFormatter.valueToString(res.getMaxX()) + " " + res.getUniteX()); } catch (ParseException e) { temp = new JTextField("" + res.getMaxX() + " " + res.getUniteX()); }
			_jtfMax = temp; _jtfMax.setEditable(false); _jtfMax.setBackground(Color.WHITE); _jtfMax.setOpaque(false); _jpMinMax.add(_jtfMax);

			add(_jpMinMax, BorderLayout.SOUTH);
		}

		if (dim != null) setPreferredSize(dim);

		// Dessine les courbes 2D du graphe.
		drawComponent = new JComponent() {
			@Override
			protected void paintComponent(final Graphics g) {
				super.paintComponent(g);
				Graphics2D g2d = (Graphics2D)g;
				
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
				g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
				// Only the family changes, and the current style and size are kept. An unknown
				// family makes AWT fall back to its default logical font.
				g2d.setFont(new Font("Segoe UI", g2d.getFont().getStyle(), g2d.getFont().getSize()));
				long startTime = System.currentTimeMillis();

				final double totalWidth = this.getWidth(), totalHeight = this.getHeight(); // [totalWidth; 0] x [0; totalHeight].
				final double mainDimension = (totalWidth + totalHeight) / 2.0;
				// The ratio scales fonts, margins and dashes with the panel size. For 200x450,
				// mainDimension is 325 and the ratio is (325/883 + 1) / 1.7 * 1.5 ≈ 1.21. For
				// 883x883 it is 2 / 1.7 * 1.5 ≈ 1.76.
				final double mainRatio = ((mainDimension / 883.0) + 1.0) / 1.7 * fontRatio; // On calcule un ratio en fonction de la taille du JPanel du graphe.
				
				// Nettoyage de la liste des zones de tracé des charts.
				synchronized (ChartPanel.this.chartInfos) {
					// The list is rebuilt on every paint, so mouse hit-testing always uses the
					// plot rectangles of the last paint. It is locked because the mouse listeners
					// iterate it and set mouseInfo under the same lock.
					ChartPanel.this.chartInfos.clear();
				}

				// Calcul la répartition des graphes : 
				// - s'il y a n graphes, le JPanel prendra n positions horizontales de même largeur, sans espacement entre les positions, dans l'ordre de définition.
				final Rectangle2D[] cells; 
				final Sequence<Chart> rawCharts = ChartPanel.this.results.getCharts();
				final Chart[] charts = rawCharts.stream().toArray(Chart[]::new);
				cells = new Rectangle2D[charts.length];
				// Each chart gets an equal-width column. With 3 charts over 900 px, the cells
				// start at x = 0, 300 and 600. With no chart the division gives infinity, but no
				// cell is built and nothing is drawn.
				final double width = totalWidth / cells.length;
				for (int i = 0; i < cells.length; ++i) {
					cells[i] = new Rectangle2D.Double(i * width, 0, width, totalHeight);
				}
					
				// Parcours des charts pour les dessiner sur les cellules.
				{
					// Couleur de fond blanche.
					g2d.setColor(Color.WHITE); 
					// The whole component is painted white before any cell is drawn.
					g2d.fillRect(0, 0, (int)totalWidth, (int)totalHeight);
					
					for (int chartIndex = 0; chartIndex < charts.length; ++chartIndex) {
						final Chart chart = charts[chartIndex];
						final Rectangle2D cellBounds = cells[chartIndex];
						if (cellBounds != null) {
							final Sequence<Curve> curves = chart.getCurves();

							// A chart counts as a soil chart when its class carries
							// SoilOnOrdinate.
							final boolean soilChart = chart.getClass().isAnnotationPresent(SoilOnOrdinate.class);
							
							// S'il s'agit d'un chart de sol, les autres charts de sol partagent la même ordonnée et sont pris en compte pour ses bornes.
							final List2<Chart> ordinateLinkedCharts = new SmartList<Chart>().add2(chart);
							// All soil charts get the same y range, so equal ordinates fall at the
							// same height in every soil cell.
							if (soilChart) {
								for (final Chart anotherChart : charts) {
									if (anotherChart != chart && anotherChart.getClass().isAnnotationPresent(SoilOnOrdinate.class)) {
										// Ajout du chart à la liste des charts liés par l'ordonnée.
										ordinateLinkedCharts.add(anotherChart);
									}
								}
							}
							
							// Dessine le titre du chart, centré, à 1.5 pixels en dessous du haut de la cellule.
							g2d.setColor(Color.BLACK); g2d.setFont(g2d.getFont().deriveFont((float)(11.0 * mainRatio)));
							
							// On réserve de la place pour le titre du chart.
							double titleHeight;
							if (ChartPanel.this.chartTitleRemoved) {
								titleHeight = 0.0;
							}
							else {
								final ScriptPair title = chart.getTitle();
								Dimension2D titleDimensions = title.getScript1().getDimensions(g2d);
								// Le titre est placé en x : 50% de la largeur (en ajoutant 10 pixels) - la demi-largeur du titre,
								// En y : haut de la cellule + hauteur du titre + marge verticale.
								title.getScript1().paint(g2d, 
									cellBounds.getMinX() + (cellBounds.getWidth()/2.0) - (titleDimensions.getWidth()/2.0) + 10.0, 
									cellBounds.getMinY() + (titleDimensions.getHeight()) + 1.5 * mainRatio);
								
								titleHeight = titleDimensions.getHeight() + 5.0 * mainRatio; // Marge entre le titre et le prochain composant.

								if (title.getScript2() != null) {
									titleDimensions = title.getScript2().getDimensions(g2d);
									title.getScript2().paint(g2d, 
										cellBounds.getMinX() + (cellBounds.getWidth()/2.0) - (titleDimensions.getWidth()/2.0) + 10.0, 
										cellBounds.getMinY() + (2 * titleDimensions.getHeight()) + 1.51 * mainRatio);
									
									titleHeight += titleDimensions.getHeight();
								}
							}
							
							// Dessine le nom des courbes, centrés, en bas de la cellule.
							g2d.setFont(g2d.getFont().deriveFont((float)(8.0 * mainRatio)));
						
							// Calcule la taille des noms des courbes.
							final Dimension2D[] curveNameDimensionsArray = new Dimension2D[curves.size()];
							double totalKeyLegendWidth = 0.0; double maxKeyLegendHeight = 0.0;
							for (int i = 0; i < curveNameDimensionsArray.length; ++i) {
								Script keyLegendName = null;
								if (curves.get(i).getNaming() != null) {
									keyLegendName = curves.get(i).getNaming().getKeyLegendName(curves.get(i).getUnit());
								}
								// A null entry marks a curve with no key: no naming, an empty
								// name, or keys removed. The drawing loop skips those entries. An
								// entry is set only when getNaming() returned non-null, so the
								// loop can call it again without a null check.
								if (!ChartPanel.this.keyLegendRemoved && keyLegendName != null && !keyLegendName.isEmpty()) {
									curveNameDimensionsArray[i] = keyLegendName.getDimensions(g2d);
									// The 30·mainRatio per key covers the curve sample and the
									// space after it. It is also added in the drawing loop, so the
									// row stays centred.
									totalKeyLegendWidth += curveNameDimensionsArray[i].getWidth() + 30.0 * mainRatio; // Pour le symbole de la courbe et l'espacement.
									if (curveNameDimensionsArray[i].getHeight() > maxKeyLegendHeight) {
										maxKeyLegendHeight = curveNameDimensionsArray[i].getHeight();
									}
								}
							}
							// This gap is added even when no key is drawn, so the bottom margin is
							// always reserved.
							maxKeyLegendHeight += 12.0 * mainRatio; // Pour le gap en bas des légendes.

							// Dessine les légendes des courbes. 
							double currentPosition = 0.0 * mainRatio;
							float lastStrokeWidth = (float)(1.0 * mainRatio);
							g2d.setStroke(new BasicStroke(lastStrokeWidth));
							for (int i = 0; i < curveNameDimensionsArray.length; ++i) {
								if (curveNameDimensionsArray[i] != null) {
									// The row is centred in the cell. With a cell 300 px wide at x
									// 0 and keys totalling 120 px at ratio 1, the first key starts
									// at 150 - 60 + 15 = 105.
									final double x = cellBounds.getMinX() + (cellBounds.getWidth()/2.0) - (totalKeyLegendWidth/2.0) + currentPosition + 15.0 * mainRatio;
									final double y = cellBounds.getMinY() + cellBounds.getHeight() - 5.0 * mainRatio; // À 5 pixels du bas de la cellule.

									// Symbole de la clé de légende avec la couleur et le style de la courbe. 
									{
										Color curveColor = curves.get(i).getColor();
										curveColor = new Color(
											curveColor.getRed(), 
											curveColor.getGreen(), 
											curveColor.getBlue(), 
											Math.min(255, curveColor.getAlpha() * 2) // Plus opaque dans la légende.
										);
										final CurveStyle curveStyle = curves.get(i).getStyle();
										final float[] dash = 
											(curveStyle == CurveStyle.DOTTED) ? new float[] { (float)(0.5 * mainRatio), (float)(2.0 * mainRatio) } : 
											(curveStyle == CurveStyle.DASHED) ? new float[] { (float)(3.0 * mainRatio), (float)(4.0 * mainRatio) } : 
											(curveStyle == CurveStyle.DASHDOTDOTTED) ? new float[] { (float)(2.0 * mainRatio), (float)(3.0 * mainRatio), (float)(10.0 * mainRatio), (float)(3.0 * mainRatio), (float)(2.0 * mainRatio), (float)(3.0 * mainRatio) } : 
											null;
										if (dash == null) { // Ligne.
											g2d.setStroke(new BasicStroke(lastStrokeWidth));
										}
										else {
											g2d.setStroke(new BasicStroke(lastStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dash, 0.0f));
										}
										g2d.setColor(curveColor);
										final Path2D path = new Path2D.Double();
										path.moveTo(x, y);
										// This draws a short cubic from (x, y) to (x + 15r, y -
										// 10r), a small S-shaped sample of the curve's colour and
										// dash.
										path.curveTo(x + 15.0 * mainRatio, y, x - 0.0 * mainRatio, y - 10.0 * mainRatio, x + 15.0 * mainRatio, y - 10.0 * mainRatio);
										g2d.draw(path);
									}
									// Titre de la courbe en noir.
									g2d.setColor(Color.BLACK);
									curves.get(i).getNaming().getKeyLegendName(curves.get(i).getUnit()).paint(g2d, x + 18.0 * mainRatio, y - 2.0 * mainRatio);

									// Décale la position pour mettre la prochaine clé.
									currentPosition += curveNameDimensionsArray[i].getWidth() + 30.0 * mainRatio;
								}
							}
							g2d.setStroke(new BasicStroke(lastStrokeWidth));

							// Calcule les minima et maxima.
							double minX = +1.0e100, maxX = -1.0e100, minY = +1.0e100, maxY = -1.0e100;
							// Minimum et maximum en x, sur les courbes de ce chart.
							for (final Curve curve : curves) {
								for (final CurveFragment fragment : curve.getFragments()) {
									for (int i = 0; i < fragment.getPointCount(); ++i) {
										final double x = fragment.getX(i);
										if (x < minX) minX = x;
										if (x > maxX) maxX = x;
									}
								}
							}
							// Minimum et maximum en y, sur tous les charts liés par l'ordonnée.
							for (final Chart aChart : ordinateLinkedCharts) { // Dans cette liste on est sûr d'avoir au minimum le chart courant.
								for (final Curve curve : aChart.getCurves()) {
									for (final CurveFragment fragment : curve.getFragments()) {
										for (int i = 0; i < fragment.getPointCount(); ++i) {
											final double y = fragment.getY(i);
											if (y < minY) minY = y;
											if (y > maxY) maxY = y;
										}
									}
								}
							}
							// De plus, si une borne maximum est définie, on ne veut pas que les points "hors-champ" soient dessinés.
							if (chart.getAxisRules() != null && maxX > chart.getAxisRules().getHorizontalAxisMaximum()) maxX = chart.getAxisRules().getHorizontalAxisMaximum();

							// Police et trait des graduations.
							lastStrokeWidth = 1.0f;
							g2d.setStroke(new BasicStroke(lastStrokeWidth));
							g2d.setColor(Color.BLACK); g2d.setFont(g2d.getFont().deriveFont((float)(9.0 * mainRatio)));
							// This reserves the height of one number label plus a gap.
							double abscissaHeight = Tools.getStringBounds(""+minX, g2d.getFont(), g2d.getFontRenderContext()).getHeight() + 3.0 * mainRatio;

							// Dessine le nom de l'axe des abscisses, centré en bas du cadre d'affichage.
							final Script horizontalAxisName = chart.getHorizontalAxisName();
							if (horizontalAxisName != null && !horizontalAxisName.isEmpty()) {
								final Dimension2D horizontalAxisNameDimension = horizontalAxisName.getDimensions(g2d);
								abscissaHeight += horizontalAxisNameDimension.getHeight();
								{
									// Le nom est placé en x : 50% de la largeur (en ajoutant 15 pixels) - la demi-largeur du nom.
									final double x = cellBounds.getMinX() + (cellBounds.getWidth()/2.0) - (horizontalAxisNameDimension.getWidth()/2.0) + 15.0 * mainRatio;
									// En y : juste au-dessus des légendes.
									final double y = cellBounds.getMaxY() - (maxKeyLegendHeight) + 1.0 * mainRatio;
									horizontalAxisName.paint(g2d, x, y);
								}
							}
							
							// Hauteur disponible pour le tracé.
							final double chartHeight = cellBounds.getHeight() - titleHeight - (maxKeyLegendHeight) - abscissaHeight;
							// Calcule les subdivisions et la valeur des ticks.
							final List2<PreparedTick> preparedOrdinateTicks = new SmartList<PreparedTick>();
							// chartHeight is what remains of the cell after the title, the key row
							// and the abscissa labels. For example, 450 - 20 - 25 - 30 leaves 375
							// px.
							final double[] orthRealTicks;
							
							if (chart.isVerticalAxisLogarithmic()) {
								orthRealTicks = ChartPanel.generateLogarithmicTicks(minY, maxY);
							}
							else {
								// Vertical ticks are computed in a single pass with a minimum
								// spacing of 10 + 5·mainRatio px, about 16 px at ratio 1.2. Unlike
								// the abscissa, their labels are not checked for overlap.
								orthRealTicks = ChartPanel.generateTicks(minY, maxY, chartHeight, 10.0 + 5.0 * mainRatio);
							}
							
							for (final double v : orthRealTicks) {
								final PreparedTick tick = new PreparedTick(v, g2d.getFont(), g2d.getFontRenderContext());
								preparedOrdinateTicks.add(tick);
							}
							// Evalue la largeur du tick le plus large.
							double maxOrdinateWidth = 0.0;
							for (final PreparedTick preparedOrdinateTick : preparedOrdinateTicks) {
								if (preparedOrdinateTick.getNameDimensions().getWidth() > maxOrdinateWidth) {
									maxOrdinateWidth = preparedOrdinateTick.getNameDimensions().getWidth();
								}
							}
							maxOrdinateWidth += 10.0 * mainRatio;
							
							AffineTransform trans;
							// Dessine le nom de l'axe des ordonnées, verticalement, centré à gauche du cadre d'affichage.
							final Script verticalAxisName = chart.getVerticalAxisName();
							if (verticalAxisName != null && !verticalAxisName.isEmpty()) {
								final Dimension2D verticalAxisNameDimension = verticalAxisName.getDimensions(g2d);
								maxOrdinateWidth += verticalAxisNameDimension.getHeight(); // On réserve la place du nom à gauche des graduations.
								{
									// Le nom est placé en x : bord gauche de la cellule + hauteur du nom.
									final double x = cellBounds.getMinX() + verticalAxisNameDimension.getHeight();
									// En y : milieu de la zone de tracé + demi-largeur du nom. 
									final double y = cellBounds.getMinY() + titleHeight + chartHeight / 2.0 + verticalAxisNameDimension.getWidth() / 2.0;
									// After turning -90° about (x, y), the name runs upward from
									// (x, y). Using x = left + name height keeps the glyphs inside
									// the cell, and adding half the name width to y centres it on
									// the plot.
									trans = AffineTransform.getRotateInstance(-Math.PI / 2.0, x, y);
									g2d.transform(trans);
									verticalAxisName.paint(g2d, x, y);
									// The rotation must be undone before anything else is drawn,
									// because all later drawing uses unrotated coordinates.
									trans = AffineTransform.getRotateInstance(+Math.PI / 2.0, x, y);
									g2d.transform(trans);
								}
							}

							// Largeur disponible pour le tracé.
							final double chartWidth = cellBounds.getWidth() - maxOrdinateWidth - 10.0 * mainRatio; // On ajoute un gap final après les derniers points.
							final ChartContext chartContext = new DefaultChartContext(cellBounds, chartWidth, chartHeight, mainRatio);
							// Calcule les subdivisions et la valeur des ticks.
							final List2<PreparedTick> preparedAbscissaTicks = new SmartList<PreparedTick>();
							double[] horRealTicks;
							
							if (chart.isHorizontalAxisLogarithmic()) {
								horRealTicks = ChartPanel.generateLogarithmicTicks(minX, maxX);
								
								for (final double v: horRealTicks) {
									final PreparedTick tick = new PreparedTick(v, g2d.getFont(), g2d.getFontRenderContext());
									preparedAbscissaTicks.add(tick);
								}
								
							} else {
								// Augmente l'espacement des ticks jusqu'à ce qu'ils puissent être écrits sans se chevaucher.
								double space = +20.0;
								// Each pass raises the minimum spacing by 10 px until no two
								// labels overlap. Between 20 and 1000 that is at most 98 passes,
								// and on the last pass the labels may still overlap.
								do {
									preparedAbscissaTicks.clear();
									horRealTicks = ChartPanel.generateTicks(minX, maxX, chartWidth, space);
									for (final double v: horRealTicks)	{
										final PreparedTick tick = new PreparedTick(v, g2d.getFont(), g2d.getFontRenderContext());
										preparedAbscissaTicks.add(tick);
									}
									space += 10.0;
								} while (space < 1000.0 && !ChartPanel.areTicksCorrectlySpaced(preparedAbscissaTicks, minX, maxX, chartWidth, mainRatio));
							}
							
							// Dessine les ticks de l'axe des ordonnées, et les lignes horizontales indiquant les valeurs.
							for (final PreparedTick preparedOrdinateTick : preparedOrdinateTicks) {
								// The tick's distance in pixels from the top of the plot.
								double pixels = chartHeight - (chart.isVerticalAxisLogarithmic()? 
									ChartPanel.convertLogarithmicValueToPixels(
										preparedOrdinateTick.getRealValue(), minY, maxY, chartHeight, yInverted
									) : ChartPanel.convertValueToPixels(
										preparedOrdinateTick.getRealValue(), minY, maxY, chartHeight, yInverted
									)
								); // Distance depuis le haut du tracé.
								
								// Lignes horizontales indiquant les valeurs.
								g2d.setColor(ChartPanel.AXIS_VALUE_STROKE_COLOR); 
								g2d.draw(new Line2D.Double(
									cellBounds.getMinX() + maxOrdinateWidth - 2.0 *  mainRatio, cellBounds.getMinY() + titleHeight + pixels, 
									cellBounds.getMinX() + cellBounds.getWidth() - 10.0 * mainRatio, cellBounds.getMinY() + titleHeight + pixels
								));
								// Valeur de l'axe des ordonnées.
								g2d.setColor(Color.BLACK);
								// drawString places the baseline, so adding half the label height
								// centres the label on its grid line.
								g2d.drawString(
									preparedOrdinateTick.getName(), 
									(float)(cellBounds.getMinX() + maxOrdinateWidth - 3.0 * mainRatio - preparedOrdinateTick.getNameDimensions().getWidth()), 
									(float)(cellBounds.getMinY() + titleHeight + (pixels) + (preparedOrdinateTick.getNameDimensions().getHeight() / 2.0) + 0.5 * mainRatio)
								);
							}

							// Dessine les ticks de l'axe des abscisses, et les lignes verticales indiquant les valeurs.
							for (final PreparedTick preparedAbscissaTick : preparedAbscissaTicks) {
								final double pixels = (
									chart.isHorizontalAxisLogarithmic() ?
										convertLogarithmicValueToPixels(preparedAbscissaTick.getRealValue(), minX, maxX, chartWidth)
									:
										convertValueToPixels(preparedAbscissaTick.getRealValue(), minX, maxX, chartWidth)
								); // Distance depuis le bord gauche du tracé.
								
								// Lignes verticales indiquant les valeurs.
								g2d.setColor(ChartPanel.AXIS_VALUE_STROKE_COLOR);
								g2d.draw(new Line2D.Double(
									cellBounds.getMinX() + maxOrdinateWidth + pixels, cellBounds.getMinY() + titleHeight, 
									cellBounds.getMinX() + maxOrdinateWidth + pixels, cellBounds.getMinY() + titleHeight + chartHeight + 2.0 * mainRatio
								));
								// Valeur de l'axe des abscisses.
								g2d.setColor(Color.BLACK);
								// The label is centred under its tick, just below the plot.
								g2d.drawString(
									preparedAbscissaTick.getName(), 
									(float)(cellBounds.getMinX() + maxOrdinateWidth + (pixels) - (preparedAbscissaTick.getNameDimensions().getWidth() / 2.0)),
									(float)(cellBounds.getMinY() + titleHeight + chartHeight + 3.5 * mainRatio + preparedAbscissaTick.getNameDimensions().getHeight())
								);
							}

							// Zone de tracé des courbes.
							final Rectangle2D curveBounds = new Rectangle2D.Double(
								cellBounds.getMinX() + maxOrdinateWidth, cellBounds.getMinY() + titleHeight, 
								chartWidth, chartHeight
							);
							// Mémorise les informations sur la zone de tracé, pour le suivi de la souris.
							synchronized (ChartPanel.this.chartInfos) {
								// The ranges stored here are the ones used for this paint, after
								// the maximum clamp above. Mouse positions and the tooltip convert
								// back with exactly the same scale.
								ChartPanel.this.chartInfos.add(new ChartInfo(curveBounds, minX, maxX, minY, maxY, chart));
							}
							
							// Dessine le contour du graphe.
							lastStrokeWidth = (float)(1.0);
							g2d.setStroke(new BasicStroke(lastStrokeWidth));
							
							g2d.setColor(Color.GRAY); 
							g2d.draw(new Line2D.Double(curveBounds.getMinX(), curveBounds.getMinY(), curveBounds.getMinX(), curveBounds.getMinY() + curveBounds.getHeight())); // Axe des y (à gauche).
							g2d.draw(new Line2D.Double(curveBounds.getMinX(), curveBounds.getMinY() + curveBounds.getHeight(), curveBounds.getMinX() + curveBounds.getWidth(), curveBounds.getMinY() + curveBounds.getHeight())); // Axe des x (en bas).

							// Dessine les zones du chart, dans la marge à gauche du tracé. 
							lastStrokeWidth = 1.0f;
							g2d.setStroke(new BasicStroke(lastStrokeWidth));
							for (final Zone zone : chart.getZones()) {
								double pixels, y1, y2;
								
								if (chart.isVerticalAxisLogarithmic()) {
									pixels = chartHeight - convertLogarithmicValueToPixels(zone.getMinY(), minY, maxY, curveBounds.getHeight(), yInverted); 
									y1 = curveBounds.getMinY() + pixels;
								}
								else {
									pixels = chartHeight - convertValueToPixels(zone.getMinY(), minY, maxY, curveBounds.getHeight(), yInverted); 
									y1 = curveBounds.getMinY() + pixels;
								}
								
								if (chart.isVerticalAxisLogarithmic()) {
									pixels =  chartHeight - convertLogarithmicValueToPixels(zone.getMaxY(), minY, maxY, curveBounds.getHeight(), yInverted);
									y2 = curveBounds.getMinY() + pixels;
								}
								else {
									pixels =  chartHeight - convertValueToPixels(zone.getMaxY(), minY, maxY, curveBounds.getHeight(), yInverted);
									y2 = curveBounds.getMinY() + pixels;
								}

								g2d.setColor(
									new Color(
										zone.getColor().getRed(), 
										zone.getColor().getGreen(), 
										zone.getColor().getBlue(), 
										zone.getColor().getAlpha()
									)
								);
								// The zone is filled in the margin strip to the left of the plot.
								g2d.fill(new Rectangle2D.Double(
									cellBounds.getMinX(), y2, 
									curveBounds.getMinX() - cellBounds.getMinX(), y1 - y2
								));
							}
							
							// Trait fin pour les courbes.
							lastStrokeWidth = 0.4f;
							for (final Curve curve : curves) {
	
								// Chaque valeur peut avoir un texte.
								{
									// La police n'est recréée que si la taille change.	
									double previousSize = 10.0 * mainRatio;
									// The font is derived again only when a text size differs from
									// the previous one.
									g2d.setFont(g2d.getFont().deriveFont((float)previousSize));
									for (final CurveData curveData : curve.getDatas()) {
										double pixels;
										if (chart.isHorizontalAxisLogarithmic()) {
											pixels = convertLogarithmicValueToPixels(curveData.getX(), minX, maxX, curveBounds.getWidth());
										}
										else {
											pixels = convertValueToPixels(curveData.getX(), minX, maxX, curveBounds.getWidth());
										}
										final double x = curveBounds.getMinX() + pixels;
										
										if (chart.isVerticalAxisLogarithmic()) {
											pixels = chartHeight - convertLogarithmicValueToPixels(curveData.getY(), minY, maxY, curveBounds.getHeight(), yInverted);
										}
										else {
											pixels = chartHeight - convertValueToPixels(curveData.getY(), minY, maxY, curveBounds.getHeight(), yInverted);
										}
										final double y = curveBounds.getMinY() + pixels;

										final double size = curveData.getText().getSize(chartContext);
										if (size != previousSize) {
											previousSize = size;
											g2d.setFont(g2d.getFont().deriveFont((float)previousSize));
										}
										g2d.setColor(curveData.getColor());
										
										Dimension2D textBounds = Tools.getStringBounds(curveData.getText().getText(), g2d.getFont(), g2d.getFontRenderContext());
										
										// Turning about (x, y) then translating by (x, y) puts the
										// origin on the data point, with axes turned by the
										// orientation in degrees, counterclockwise on screen.
										g2d.transform(AffineTransform.getRotateInstance(-curveData.getOrientation() * Math.PI / 180.0, x, y));
										g2d.transform(AffineTransform.getTranslateInstance(x, y));
										
										
										g2d.transform(AffineTransform.getScaleInstance(curveData.getText().getXScale(textBounds, chartContext), 1.0));
										
										g2d.drawString(curveData.getText().getText(), 0.0f, 0.0f);
										// The steps are undone in reverse order. getXScale must
										// return the same non-zero value both times, or the
										// transform carries over to the next text.
										g2d.transform(AffineTransform.getScaleInstance(1.0 / curveData.getText().getXScale(textBounds, chartContext), 1.0));
										g2d.transform(AffineTransform.getTranslateInstance(-x, -y));
										g2d.transform(AffineTransform.getRotateInstance(curveData.getOrientation() * Math.PI / 180.0, x, y));
									}
								}
								
								// Trace la courbe elle-même.
								final CurveStyle curveStyle = curve.getStyle(); 
								final Color curveColor = curve.getColor();

								for (final CurveFragment fragment : curve.getFragments()) {
									final CurveStyle fragmentStyle = fragment.getFragmentStyle(); 
									// The fragment style overrides the curve style, and SOLID is
									// the default. NONE hides the line but not the points, which
									// are drawn in a later loop.
									final CurveStyle currentStyle = fragmentStyle != null ? fragmentStyle : curveStyle != null ? curveStyle : CurveStyle.SOLID;
									if (currentStyle == CurveStyle.NONE) 
										continue;
									
									final Color fragmentColor = fragment.getFragmentColor(); 
									final Color currentColor = fragmentColor != null ? fragmentColor : curveColor != null ? curveColor : Color.BLACK;
									
									// Pour les courbes ombrées d'un chart de sol, remplit la zone entre la courbe et l'abscisse 0.
									if (curve.isShady() && soilChart && !chart.isHorizontalAxisLogarithmic()) {
										// The shaded outline follows the points, then goes to
										// abscissa 0 at the last and first ordinates. This is
										// skipped on a logarithmic abscissa, where 0 has no
										// position.
										final Path2D path = new Path2D.Double();
										for (int index = 0; index < fragment.getPointCount(); ++index) {
											double x;
											double value = fragment.getX(index);
											if (chart.getAxisRules() != null && value > chart.getAxisRules().getHorizontalAxisMaximum()) {
												value = chart.getAxisRules().getHorizontalAxisMaximum();
											}

											x = convertValueToPixels(value, minX, maxX, curveBounds.getWidth());
											x = curveBounds.getMinX() + x;

											double y = convertValueToPixels(fragment.getY(index), minY, maxY, curveBounds.getHeight(), yInverted);
											y = chartHeight - y; 
											y = curveBounds.getMinY() + y;
											
											if (index == 0)
												path.moveTo(x, y);
											else 
												path.lineTo(x, y);

										}
										// This closes the outline horizontally to x = 0, level
										// with the last point.
										double x = convertValueToPixels(0.0, minX, maxX, curveBounds.getWidth());
										x = curveBounds.getMinX() + x;
										double y = convertValueToPixels(fragment.getY(fragment.getPointCount() - 1), minY, maxY, curveBounds.getHeight(), yInverted);
										y = chartHeight - y; 
										y = curveBounds.getMinY() + y;
										path.lineTo(x, y);

										x = convertValueToPixels(0.0, minX, maxX, curveBounds.getWidth());
										x = curveBounds.getMinX() + x;
										y = convertValueToPixels(fragment.getY(0), minY, maxY, curveBounds.getHeight(), yInverted);
										y = chartHeight - y; 
										y = curveBounds.getMinY() + y;
										path.lineTo(x, y);

										path.closePath();

										g2d.setColor(
											new Color(
												currentColor.getRed(), 
												currentColor.getGreen(), 
												currentColor.getBlue(), 
												Math.min(255, (int)(currentColor.getAlpha()*0.2))
											)
										);
										g2d.fill(path);
									}
									// The phase carries the dash pattern across segments. Without
									// it, every segment would restart its pattern and short
									// segments would look solid.
									double currentPhase = 0.0;

									// Trace les segments, du dernier point au premier.
									for (int index = fragment.getPointCount() - 1; index >= 1; --index) {
										// Each pass draws the segment from point index-1 to point
										// index, from the last point downward. A fragment with
										// fewer than two points draws no segment.
										double value = fragment.getX(index-1);
										// A NaN abscissa at either end skips the segment, which
										// leaves a gap in the line.
										if (Double.isNaN(value)) 
											continue;
										
										if (chart.getAxisRules() != null && value > chart.getAxisRules().getHorizontalAxisMaximum()) {
											value = chart.getAxisRules().getHorizontalAxisMaximum();
										}

										double x;
										double y;
										
										if (chart.isHorizontalAxisLogarithmic()) {
											x = convertLogarithmicValueToPixels(value, minX, maxX, curveBounds.getWidth());
										}
										else {
											x = convertValueToPixels(value, minX, maxX, curveBounds.getWidth());
										}
										x = curveBounds.getMinX() + x;
										
										if (chart.isVerticalAxisLogarithmic()) {
											y = chartHeight - convertLogarithmicValueToPixels(fragment.getY(index-1), minY, maxY, curveBounds.getHeight(), yInverted); 
											y = curveBounds.getMinY() + y;
										}
										else {
											y = chartHeight - convertValueToPixels(fragment.getY(index-1), minY, maxY, curveBounds.getHeight(), yInverted); 
											y = curveBounds.getMinY() + y;
										}
										final double x0 = x; final double y0 = y;

										value = fragment.getX(index);
										if (Double.isNaN(value)) 
											continue;
										
										if (chart.getAxisRules() != null && value > chart.getAxisRules().getHorizontalAxisMaximum()) {
											value = chart.getAxisRules().getHorizontalAxisMaximum();
										}

										if (chart.isHorizontalAxisLogarithmic()) {
											x = convertLogarithmicValueToPixels(value, minX, maxX, curveBounds.getWidth());
										}
										else {
											x = convertValueToPixels(value, minX, maxX, curveBounds.getWidth());
										}
										x = curveBounds.getMinX() + x;
										
										if (chart.isVerticalAxisLogarithmic()) {
											y = chartHeight - convertLogarithmicValueToPixels(fragment.getY(index), minY, maxY, curveBounds.getHeight(), yInverted); 
											y = curveBounds.getMinY() + y;
										}
										else {
											y = chartHeight - convertValueToPixels(fragment.getY(index), minY, maxY, curveBounds.getHeight(), yInverted); 
											y = curveBounds.getMinY() + y;
										}

										g2d.setColor(
											new Color(
												currentColor.getRed(), 
												currentColor.getGreen(), 
												currentColor.getBlue(), 
												Math.min(255, (int)(currentColor.getAlpha()*0.5))
											)
										);

										// INVISIBLE uses a zero-length dash with butt caps, which
										// paints nothing.
										float[] dash = 
											(currentStyle == CurveStyle.DOTTED) ? new float[] { (float)(1.0 * mainRatio), (float)(3.0 * mainRatio) } : 
											(currentStyle == CurveStyle.DASHED) ? new float[] { (float)(6.0 * mainRatio), (float)(9.0 * mainRatio) } : 
											(currentStyle == CurveStyle.DASHDOTDOTTED) ? new float[] { (float)(6.0 * mainRatio), (float)(9.0 * mainRatio), (float)(30.0 * mainRatio), (float)(9.0 * mainRatio), (float)(6.0 * mainRatio), (float)(9.0 * mainRatio) } : 
											(currentStyle == CurveStyle.INVISIBLE) ? new float[] { (float)(0.0 * mainRatio), (float)(10.0 * mainRatio) } : 
											null;
										if (dash == null) { // Ligne.
											g2d.setStroke(new BasicStroke(lastStrokeWidth));
										}
										else {
											g2d.setStroke(new BasicStroke(lastStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dash, (float)currentPhase));
										}
										g2d.draw(new Line2D.Double(x0, y0, x, y));
										
										// This accumulates the segment length in pixels. For a
										// segment from (0, 0) to (3, 4), the phase grows by 5.
										if (currentStyle != CurveStyle.SOLID) {
											currentPhase += new Point2D.Double(x0, y0).distance(new Point2D.Double(x, y));
										}
									}
									// On remet un trait par défaut.
									g2d.setStroke(new BasicStroke(lastStrokeWidth));
								}
							}

							// Dessine les points sur les courbes, par-dessus le texte et les courbes.
							for (final Curve curve : curves) {
								for (final CurveFragment fragment : curve.getFragments()) {
									// Points are drawn after all curves and texts so they stay on
									// top.
									for (int index = fragment.getPointCount() - 1; index >= 0; --index) {
										final PointStyle pointStyle = fragment.getPointStyle(index) != null ? fragment.getPointStyle(index) : PointStyle.NONE;
										if (pointStyle == PointStyle.NONE) 
											continue;

										double value = fragment.getX(index);
										if (chart.getAxisRules() != null && value > chart.getAxisRules().getHorizontalAxisMaximum()) {
											value = chart.getAxisRules().getHorizontalAxisMaximum();
										}

										double x;
										double y;
										
										if (chart.isHorizontalAxisLogarithmic()) {
											x = convertLogarithmicValueToPixels(value, minX, maxX, curveBounds.getWidth());
										}
										else {
											x = convertValueToPixels(value, minX, maxX, curveBounds.getWidth());
										}
										x = curveBounds.getMinX() + x;
										
										if (chart.isVerticalAxisLogarithmic()) {
											y = chartHeight - convertLogarithmicValueToPixels(fragment.getY(index), minY, maxY, curveBounds.getHeight(), yInverted); 
											y = curveBounds.getMinY() + y;
										}
										else {
											y = chartHeight - convertValueToPixels(fragment.getY(index), minY, maxY, curveBounds.getHeight(), yInverted); 
											y = curveBounds.getMinY() + y;
										}

										final Color pointColor = fragment.getPointColor(index) != null ? fragment.getPointColor(index) : Color.BLACK;
										g2d.setColor(
											new Color(
												pointColor.getRed(), 
												pointColor.getGreen(), 
												pointColor.getBlue(), 
												Math.min(255, (int)(pointColor.getAlpha()*0.5))
											)
										);
										// The point size scales with mainRatio.
										pointStyle.fill(g2d, x, y, mainRatio);
									}
								}
							}
						}
					}
				}
				
				// Dessine le tooltip en fonction du point.
				synchronized (ChartPanel.this.chartInfos) {
					// The tooltip is drawn after all charts so it lies on top. mouseInfo keeps the
					// ChartInfo captured at the last mouse move, so its ranges and bounds come
					// from an earlier paint, not from the list just rebuilt.
					final MouseInfo currentMouseInfo = ChartPanel.this.mouseInfo;
					if (currentMouseInfo != null) {
						double x, y;
						g2d.setFont(g2d.getFont().deriveFont((float)(9.0 * mainRatio)));

						final Chart chart = currentMouseInfo.getChartInfo().getChart();
						TooltipFeeder tooltipFeeder = chart.getTooltipFeeder();
						
						if (!chart.getCurves().isEmpty() && tooltipFeeder != null) {	
							// The lambda maps a data point to panel pixels, using the ranges and
							// bounds stored when this chart was last painted.
							final Point2D nearestPoint = tooltipFeeder.findNearestPoint(chart, new Point2D.Double(currentMouseInfo.getX(), currentMouseInfo.getY()), (lambdaX, lambdaY) -> {
								double lambdaPixelsX, lambdaPixelsY;
								
								if (chart.isHorizontalAxisLogarithmic()) {
									lambdaPixelsX = convertLogarithmicValueToPixels(lambdaX, currentMouseInfo.getChartInfo().getMinX(), currentMouseInfo.getChartInfo().getMaxX(), 
										currentMouseInfo.getChartInfo().getCurveBounds().getWidth());
								}
								else {
									lambdaPixelsX = convertValueToPixels(lambdaX, currentMouseInfo.getChartInfo().getMinX(), currentMouseInfo.getChartInfo().getMaxX(), 
										currentMouseInfo.getChartInfo().getCurveBounds().getWidth());
								}
								double lambdaXX = currentMouseInfo.getChartInfo().getCurveBounds().getMinX() + lambdaPixelsX;
								
								if (chart.isVerticalAxisLogarithmic()) {
									lambdaPixelsY = currentMouseInfo.getChartInfo().getCurveBounds().getHeight() - 
										convertLogarithmicValueToPixels(lambdaY, currentMouseInfo.getChartInfo().getMinY(), currentMouseInfo.getChartInfo().getMaxY(), 
											currentMouseInfo.getChartInfo().getCurveBounds().getHeight(), yInverted);
								}
								else {
									lambdaPixelsY = currentMouseInfo.getChartInfo().getCurveBounds().getHeight() - 
										convertValueToPixels(lambdaY, currentMouseInfo.getChartInfo().getMinY(), currentMouseInfo.getChartInfo().getMaxY(), 
											currentMouseInfo.getChartInfo().getCurveBounds().getHeight(), yInverted);
								}
								double lambdaYY = currentMouseInfo.getChartInfo().getCurveBounds().getMinY() + lambdaPixelsY;
								
								return new Point2D.Double(lambdaXX, lambdaYY);
							});	
														
							if (nearestPoint != null) {
								double pixels;
								
								if (chart.isHorizontalAxisLogarithmic()) {
									pixels = convertLogarithmicValueToPixels(nearestPoint.getX(), currentMouseInfo.getChartInfo().getMinX(), currentMouseInfo.getChartInfo().getMaxX(), 
										currentMouseInfo.getChartInfo().getCurveBounds().getWidth());
								}
								else {
									pixels = convertValueToPixels(nearestPoint.getX(), currentMouseInfo.getChartInfo().getMinX(), currentMouseInfo.getChartInfo().getMaxX(), 
										currentMouseInfo.getChartInfo().getCurveBounds().getWidth());
								}
								x = currentMouseInfo.getChartInfo().getCurveBounds().getMinX() + pixels;
								
								if (chart.isVerticalAxisLogarithmic()) {
									pixels = currentMouseInfo.getChartInfo().getCurveBounds().getHeight() - 
										convertLogarithmicValueToPixels(nearestPoint.getY(), currentMouseInfo.getChartInfo().getMinY(), currentMouseInfo.getChartInfo().getMaxY(), 
											currentMouseInfo.getChartInfo().getCurveBounds().getHeight(), yInverted);
								}
								else {
									pixels = currentMouseInfo.getChartInfo().getCurveBounds().getHeight() - 
										convertValueToPixels(nearestPoint.getY(), currentMouseInfo.getChartInfo().getMinY(), currentMouseInfo.getChartInfo().getMaxY(), 
											currentMouseInfo.getChartInfo().getCurveBounds().getHeight(), yInverted);
								}
								y = currentMouseInfo.getChartInfo().getCurveBounds().getMinY() + pixels;
								
								final double deltaX = x - currentMouseInfo.getMouseX(), deltaY = y - currentMouseInfo.getMouseY();
								
								// The tooltip shows only within 20 px of the found point. This
								// radius does not scale with mainRatio.
								if (Math.sqrt(deltaX * deltaX + deltaY * deltaY) <= 20.0) {
									final Sequence<Curve> curves = tooltipFeeder.getCurvesAtPoint(chart, nearestPoint);
									
									// Dessine un cercle autour du point trouvé.
									g2d.setColor(Color.GRAY); 
									g2d.draw(new Ellipse2D.Double(x - 7.0 * mainRatio, y - 7.0 * mainRatio, 14.0 * mainRatio, 14.0 * mainRatio));
		
									// Encadrement en pixels du point trouvé. 
									double localMinX = this.getWidth() + 1.0; double localMaxX = -1.0; 
									double localMinY = this.getHeight() + 1.0; double localMaxY = -1.0;
										
									// The abscissa is clamped to the axis rules, but only to the
									// bounds marked as defined.
									double foundAbscissa = nearestPoint.getX();
									if (chart.getAxisRules() != null && chart.getAxisRules().isHorizontalAxisMinimumDefined() && foundAbscissa < chart.getAxisRules().getHorizontalAxisMinimum()) foundAbscissa = chart.getAxisRules().getHorizontalAxisMinimum();
									if (chart.getAxisRules() != null && chart.getAxisRules().isHorizontalAxisMaximumDefined() && foundAbscissa > chart.getAxisRules().getHorizontalAxisMaximum()) foundAbscissa = chart.getAxisRules().getHorizontalAxisMaximum();
									double foundOrdinate = nearestPoint.getY();
									
									if (chart.isHorizontalAxisLogarithmic()) {
										pixels = convertLogarithmicValueToPixels(foundAbscissa, currentMouseInfo.getChartInfo().getMinX(), currentMouseInfo.getChartInfo().getMaxX(), 
											currentMouseInfo.getChartInfo().getCurveBounds().getWidth());
									}
									else {
										pixels = convertValueToPixels(foundAbscissa, currentMouseInfo.getChartInfo().getMinX(), currentMouseInfo.getChartInfo().getMaxX(), 
											currentMouseInfo.getChartInfo().getCurveBounds().getWidth());
										
									}
									x = currentMouseInfo.getChartInfo().getCurveBounds().getMinX() + pixels;
									// The bounds start outside the panel, at width + 1 and -1, and
									// take the single found point.
									if (x < localMinX) localMinX = x;
									if (x > localMaxX) localMaxX = x;
									
									if (chart.isVerticalAxisLogarithmic()) {
										pixels = currentMouseInfo.getChartInfo().getCurveBounds().getHeight() - convertLogarithmicValueToPixels(foundOrdinate, currentMouseInfo.getChartInfo().getMinY(), 
											currentMouseInfo.getChartInfo().getMaxY(), currentMouseInfo.getChartInfo().getCurveBounds().getHeight(), yInverted);
									}
									else {
										pixels = currentMouseInfo.getChartInfo().getCurveBounds().getHeight() - convertValueToPixels(foundOrdinate, currentMouseInfo.getChartInfo().getMinY(), 
											currentMouseInfo.getChartInfo().getMaxY(), currentMouseInfo.getChartInfo().getCurveBounds().getHeight(), yInverted);
									}
									y = currentMouseInfo.getChartInfo().getCurveBounds().getMinY() + pixels;
									if (y < localMinY) localMinY = y;
									if (y > localMaxY) localMaxY = y;
									
									// Met un petit disque partagé en secteurs, un par courbe passant par le point, de la couleur de chaque courbe.
									final double extent = 360.0 / curves.size();
									// Each curve gets an equal sector, starting at 90°, which is
									// the top. With 3 curves the sectors span 90–210, 210–330 and
									// 330–450. With no curve, nothing is filled.
									for (int i = 0; i < curves.size(); ++i) {
										final Curve curve = curves.get(i);
										Color color = curve.getColor();
										if (color == null) color = Color.BLACK;
										g2d.setColor(
											new Color(
												color.getRed(), 
												color.getGreen(), 
												color.getBlue(), 
												Math.min(255, (int)(color.getAlpha()*2.0))
											)
										);
										g2d.fill(new Arc2D.Double(
											x - 4.0 * mainRatio, y - 4.0 * mainRatio, 
											8.0 * mainRatio, 8.0 * mainRatio, 
											i * extent + 90.0, extent, 
											Arc2D.PIE)
										);
									}
									
									// -1 means no point was recorded.
									if (localMaxX != -1.0 && localMaxY != -1.0) {
										// Calcule la taille des informations à afficher.
										final Sequence<Script> tooltipLines = tooltipFeeder.getTooltipLines(chart, curves, nearestPoint); double maxScriptWidth = 0.0; double scriptHeight = 0.0;
										for (final Script script : tooltipLines) {
											Dimension2D scriptDimensions = script.getDimensions(g2d);
											double scriptWidth = scriptDimensions.getWidth();
											// scriptHeight ends as the height of the last line,
											// and every line is spaced by it.
											if (scriptWidth > maxScriptWidth) maxScriptWidth = scriptWidth; scriptHeight = scriptDimensions.getHeight();
										}

										final double minVisibleX = 0.0; final double maxVisibleX = minVisibleX + totalWidth;
										// For example, 3 lines of 14 px give a box 52 px high.
										final double tooltipHeight = scriptHeight * tooltipLines.size() + 10.0;

										// Le tooltip est placé à droite du point si possible, à gauche sinon.
										Rectangle2D tooltipBounds = new Rectangle2D.Double(
											localMaxX + 20.0,
											y - tooltipHeight / 2.0,
											maxScriptWidth + 20.0, 
											tooltipHeight
										);
										// Décalage de l'info vers la droite tant qu'elle contient le curseur.
										while (tooltipBounds.contains(currentMouseInfo.getMouseX() - 10.0, currentMouseInfo.getMouseY()) || 
											tooltipBounds.contains(currentMouseInfo.getMouseX() + 20.0, currentMouseInfo.getMouseY())) {
											// The box moves 1 px per pass until both probes, 10 px
											// left and 20 px right of the cursor on its row, are
											// outside it.
											tooltipBounds = new Rectangle2D.Double(tooltipBounds.getMinX() + 1.0, tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight());
										}
										
										// Se déplace éventuellement vers le haut si elle dépasse en dessous.
										while (tooltipBounds.getMaxY() > totalHeight) 
											tooltipBounds = new Rectangle2D.Double(tooltipBounds.getMinX(), tooltipBounds.getMinY() - 1.0, tooltipBounds.getWidth(), tooltipBounds.getHeight());
										
										// Se déplace éventuellement vers le bas si elle dépasse au dessus.
										while (tooltipBounds.getMinY() < 0.0) 
											tooltipBounds = new Rectangle2D.Double(tooltipBounds.getMinX(), tooltipBounds.getMinY() + 1.0, tooltipBounds.getWidth(), tooltipBounds.getHeight());

										// Passe à gauche du point si elle dépasse à droite et que la place le permet.
										if (tooltipBounds.getMaxX() > maxVisibleX) {
											// The box moves to the left of the point only if it
											// then fits. Otherwise it stays and is clamped below.
											Rectangle2D alternativeTooltipBounds = new Rectangle2D.Double(
												localMinX - 20.0 - tooltipBounds.getWidth(),
												tooltipBounds.getMinY(),
												tooltipBounds.getWidth(),
												tooltipBounds.getHeight()
											);
											if (alternativeTooltipBounds.getMinX() >= minVisibleX) tooltipBounds = alternativeTooltipBounds;
										}

										// Décalage de l'info vers la gauche tant qu'elle contient le curseur.
										while (tooltipBounds.contains(currentMouseInfo.getMouseX() - 10.0, currentMouseInfo.getMouseY()) || 
											tooltipBounds.contains(currentMouseInfo.getMouseX() + 20.0, currentMouseInfo.getMouseY())) {
											tooltipBounds = new Rectangle2D.Double(tooltipBounds.getMinX() - 1.0, tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight());
										}
										if (tooltipBounds.getMinX() < minVisibleX)
											tooltipBounds = new Rectangle2D.Double(minVisibleX, tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight());
										// If the box still overflows on the right, it tries right
										// of the cursor, then left of it. It falls back to the
										// right side when neither fits.
										if (tooltipBounds.getMaxX() > maxVisibleX) {
											tooltipBounds = new Rectangle2D.Double(currentMouseInfo.getMouseX() + 20.0, tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight());
											if (tooltipBounds.getMaxX() > maxVisibleX) {
												tooltipBounds = new Rectangle2D.Double(currentMouseInfo.getMouseX() - 10.0 - tooltipBounds.getWidth(), tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight());
												if (tooltipBounds.getMinX() < minVisibleX)
													tooltipBounds = new Rectangle2D.Double(currentMouseInfo.getMouseX() + 20.0, tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight());
											}
										}

										// Zone de texte à côté du point trouvé.
										g2d.setColor(TOOLTIP_COLOR); 
										g2d.fill(new Rectangle2D.Double(tooltipBounds.getMinX(), tooltipBounds.getMinY(), tooltipBounds.getWidth(), tooltipBounds.getHeight()));
										
										g2d.setColor(Color.BLACK);
										final int tooltipSize = tooltipLines.size();
										for (int i = 0; i < tooltipSize; ++i) {
											// The baseline of line i sits (i + 1)·scriptHeight
											// below the top of the box.
											tooltipLines.get(i).paint(g2d, tooltipBounds.getMinX() + 10.0, tooltipBounds.getMinY() + (i + 1) * scriptHeight);
										}
									}
								}
							}
						}
					}
					long totalTime = System.currentTimeMillis() - startTime;
					// Only paints longer than 10 ms are reported.
					if (totalTime > 10L) {
						System.out.println("Charting time=" + totalTime + " ms");
					}
				}
			}
		};

		drawComponent.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(final MouseEvent event) {
				// Trouve le chart dans lequel se situe la souris et convertit sa position en valeurs.
				synchronized (ChartPanel.this.chartInfos) {
					boolean updated = false;
					// The first plot rectangle containing the cursor wins. The other charts are
					// passed along in MouseInfo.
					foundChart: for (final ChartInfo chartInfo : ChartPanel.this.chartInfos) {
						if (chartInfo.getCurveBounds().contains(event.getX(), event.getY())) {
							double x;
							double y;
							
							if (chartInfo.getChart().isHorizontalAxisLogarithmic()) {
								x = convertLogarithmicPixelsToValue(event.getX() - chartInfo.getCurveBounds().getMinX(), chartInfo.getMinX(), chartInfo.getMaxX(), 
									chartInfo.getCurveBounds().getWidth());
							}
							else {
								x = convertPixelsToValue(event.getX() - chartInfo.getCurveBounds().getMinX(), chartInfo.getMinX(), chartInfo.getMaxX(), chartInfo.getCurveBounds().getWidth());
							}
							
							if (chartInfo.getChart().isVerticalAxisLogarithmic()) {
								// Y is measured from the bottom of the plot before conversion,
								// matching how values were drawn.
								y = convertLogarithmicPixelsToValue(chartInfo.getCurveBounds().getHeight() - (event.getY() - chartInfo.getCurveBounds().getMinY()), 
									chartInfo.getMinY(), chartInfo.getMaxY(), chartInfo.getCurveBounds().getHeight(), yInverted);
							}
							else {
								y = convertPixelsToValue(chartInfo.getCurveBounds().getHeight() - (event.getY() - chartInfo.getCurveBounds().getMinY()), 
									chartInfo.getMinY(), chartInfo.getMaxY(), chartInfo.getCurveBounds().getHeight(), yInverted);
							}

							ChartPanel.this.mouseInfo = new MouseInfo(
								x, y, chartInfo, 
								ChartPanel.this.chartInfos.stream().filter(aChartInfo -> aChartInfo != chartInfo).toArray(ChartInfo[]::new), 
								event.getX(), event.getY()
							);
							updated = true;
							break foundChart;
						}
					}
					// Si on n'est pas sur un chart, la valeur est inutile.
					if (!updated) ChartPanel.this.mouseInfo = null;
				}
				// A repaint on every move makes the tooltip follow the cursor.
				ChartPanel.this.revalidate();
				ChartPanel.this.repaint();
			}
		});

		// Oublie le mouseInfo si l'utilisateur est sorti de la zone.
		drawComponent.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(final MouseEvent e) {
				synchronized (ChartPanel.this.chartInfos) {
					// This is set under the same lock that the paint uses to read it.
					ChartPanel.this.mouseInfo = null;
				}
				ChartPanel.this.revalidate();
				ChartPanel.this.repaint();
			}
		});

		add(drawComponent, BorderLayout.CENTER);

		// Each supplier reads its field at the moment it is called. Later calls to setChart,
		// setYInverted, setSeriesColors or setMinMaxFormatter therefore reach the bridge without
		// rebuilding it. The lambdas capture this panel, which is why getClone hands over null
		// rather than a bridge.
		if (results == null) {
			// Sans résultats fournis, un pont vers les paramètres de ce panneau est créé.
			results = new ResultsBridge(
				// Passe par Supplier pour lire les valeurs courantes des champs.
				() -> _resultats, () -> _nom, () -> _titreX, () -> _titreY, () -> yInverted, 
				() -> minMaxFormatter, () -> seriesColors, () -> seriesStrokes,
				() -> this.chartInfo, () -> axisOrder
			);
		}
		this.results = results;
		this.fontRatio = fontRatio;
		// Painting and both mouse listeners read chartInfos, results and fontRatio. These fields
		// are assigned only here, after drawComponent and its listeners have been created. The
		// listeners and the painting code use them only when a paint or mouse event actually runs.
		chartInfos = new SmartList<>();
		mouseInfo = null;
	}

	/**
	 * Retourne les résultats et paramètres de ce graphe.
	 * @return les résultats et paramètres de ce graphe.
	 */
	public Results getResults() { return results; }

	/**
	 * Définit les résultats à afficher.
	 * @param results les résultats et paramètres de ce graphe.
	 */
	public void setResults(final Results results) {
		this.results = results;
		revalidate(); repaint();
	}

	// Retourne vrai si les ticks sont correctement espacés deux à deux.
	private static boolean areTicksCorrectlySpaced(final Sequence<PreparedTick> preparedTicks, final double min, final double max, final double dimension, final double mainRatio) {
		// Label overlap is measured on a linear scale only, which matches its use for
		// non-logarithmic abscissas.
		for (int i = 1; i < preparedTicks.size(); ++i) {
			final double pixels1 = ChartPanel.convertValueToPixels(preparedTicks.get(i-1).getRealValue(), min, max, dimension, false);
			final double pixels2 = ChartPanel.convertValueToPixels(preparedTicks.get(i).getRealValue(), min, max, dimension, false);
			// Au moins 6 pixels d'espacement.
			if (Math.abs(pixels2 - pixels1) - preparedTicks.get(i-1).getNameDimensions().getWidth() / 2.0 - preparedTicks.get(i).getNameDimensions().getWidth() / 2.0 < 6.0 * mainRatio) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calcule les graduations en fonction de la taille du panneau.
	 * 
	 * @param min la valeur minimale parmi toutes les courbes.
	 * @param max la valeur maximale parmi toutes les courbes.
	 * @param dimension l'espace disponible à l'affichage, en pixel.
	 * @return la liste des valeurs réelles correspondants aux rangs à afficher.
	 */
	private static double[] generateTicks(final double min, final double max, final double dimension) {
		return generateTicks(min, max, dimension, +20.0);
	}

	/**
	 * Calcule les graduations en fonction de la taille du panneau.
	 * 
	 * @param min la valeur minimale parmi toutes les courbes.
	 * @param max la valeur maximale parmi toutes les courbes.
	 * @param dimension l'espace disponible à l'affichage, en pixel.
	 * @param minimalSpace l'espace minimal, en pixel, entre deux graduations.
	 * @return la liste des valeurs réelles correspondants aux rangs à afficher.
	 */
	private static double[] generateTicks(double min, double max, final double dimension, final double minimalSpace) {
		// Clamping to ±1e10 keeps both bounds inside the range covered by TICK_OFFSETS.
		min = Math.max(-1.0e10, Math.min(+1.0e10, min)); max = Math.max(-1.0e10, Math.min(+1.0e10, max)); // Bornage des valeurs extrêmes.

		// Une amplitude nulle (toutes les valeurs égales) est ramenée à 1.
		final double amplitude = (max != min) ? max - min : 1.0;
		
		// On prend le plus petit pas donnant au moins minimalSpace pixels entre deux graduations.
		double choosenTickOffset = 0.0;
		for (int index = 0; index < TICK_OFFSETS.length; ++index) {
			choosenTickOffset = TICK_OFFSETS[index];
			// This takes the smallest step giving at least minimalSpace px, which relies on
			// TICK_OFFSETS being ascending. For 0..100 over 400 px with 20 px spacing, the step
			// must be ≥ 5, so 5 is chosen. If no step qualifies, the last value, 5e10, stays.
			if (dimension * choosenTickOffset / amplitude >= minimalSpace) break;
		}

		// Rangs de la première et de la dernière graduation.
		int unitMin = (int)Math.ceil(min / choosenTickOffset); int unitMax = (int)Math.floor(max / choosenTickOffset);

		// For 0..100 with step 5, ranks 0..20 give 21 ticks. With unitMax below unitMin the array
		// is empty.
		final double[] ticks = new double[Math.max(unitMax - unitMin + 1, 0)];
		if (ticks.length > 0) {
			for (int i = unitMin; i <= unitMax; ++i) {
				// Le rang se fait à offset, 2*offset, 3*offset, ...
				ticks[i - unitMin] = choosenTickOffset * i;
			}
		}
		return ticks;
	}

	/**
	 * Calcule les graduations avec une échelle logarithmique.
	 * 
	 * @param min la valeur minimale parmi toutes les courbes.
	 * @param max la valeur maximale parmi toutes les courbes.
	 * @return la liste des valeurs réelles correspondants aux rangs à afficher.
	 */
	private static double[] generateLogarithmicTicks(double min, double max) {
		min = Math.max(-1.0e10, Math.min(+1.0e10, min)); max = Math.max(-1.0e10, Math.min(+1.0e10, max)); // Bornage des valeurs extrêmes.

		// The (int) cast truncates toward zero. min = 3 gives 0 and min = 0.5 also gives 0, so
		// ticks start at 10^0. min and max must be positive, since log10 of zero or a negative
		// value is not finite.
		final int start = (int)Math.log10(min);
		final int stop = (int)Math.log10(max);
		
		final List2<Double> list = new SmartList<Double>();
		for (int i = start; i <= stop; ++i) {
			list.add(Math.pow(10, i));
			// The last decade gets only 10^stop. For 3..2500 the ticks run 1, 1.5, 2, 3, 4, 6, 8,
			// 10, 15 and so on up to 800, then 1000. Ticks may fall outside [min, max].
			if (i == stop) break;
			list.add(1.5 * Math.pow(10, i));
			list.add(2.0 * Math.pow(10, i));
			list.add(3.0 * Math.pow(10, i));
			list.add(4.0 * Math.pow(10, i));
			list.add(6.0 * Math.pow(10, i));
			list.add(8.0 * Math.pow(10, i));
		}
		
		final double[] array = new double[list.size()];
		for (int i = 0; i < array.length; ++i) {
			array[i] = list.get(i);
		}
		return array;
	}

	// Convertit une valeur réelle en pixels.
	private double convertValueToPixels(final double value, final double min, final double max, final double dimension) {
		return convertValueToPixels(value, min, max, dimension, false);
	}
	private static double convertValueToPixels(final double value, final double min, final double max, final double dimension, final boolean inverted) {
		double amplitude = max - min;
		// A zero or negative span, when all values are equal or there are no points, is replaced
		// by 1 to avoid dividing by zero.
		if (amplitude <= 0.0) amplitude = 1.0;
		if (inverted) {
			// For value 25 in [0, 100] over 400 px, the result is 100 px from min, or 300 px when
			// inverted. The vertical callers subtract this from the height, because screen y grows
			// downward.
			return dimension * (max - value) / amplitude;
		}
		else {
			return dimension * (value - min) / amplitude;	
		}
	}
	
	// Convertit une valeur réelle en pixels. Se base sur une échelle logarithmique.
	private double convertLogarithmicValueToPixels(final double value, final double min, final double max, final double dimension) {
		return convertLogarithmicValueToPixels(value, min, max, dimension, false);
	}
	private static double convertLogarithmicValueToPixels(final double value, final double min, final double max, final double dimension, final boolean inverted) {
		// The span is counted in decades. For value 100 in [10, 10000] over 300 px, this gives (2
		// - 1) / 3 * 300 = 100 px.
		double amplitude = Math.log10(max) - Math.log10(min);
		if (amplitude <= 0.0) amplitude = 1.0;
		if (inverted) {
			return dimension * (Math.log10(max) - Math.log10(value)) / amplitude;
		}
		else {
			return dimension * (Math.log10(value) - Math.log10(min)) / amplitude;
		}
	}

	// Convertit un nombre de pixels en valeur réelle.
	private double convertPixelsToValue(final double pixels, final double min, final double max, final double dimension) {
		return convertPixelsToValue(pixels, min, max, dimension, false);
	}
	private static double convertPixelsToValue(final double pixels, final double min, final double max, final double dimension, final boolean inverted) {
		double amplitude = max - min;
		if (amplitude <= 0.0) amplitude = 1.0;
		if (inverted) {
			// This is the inverse of the linear mapping. 100 px of 400 over [0, 100] gives 25, or
			// 75 when inverted.
			return (1.0 - (pixels / dimension)) * amplitude + min;
		}
		else {
			return (pixels * amplitude / dimension) + min;
		}
	}
	
	// Convertit un nombre de pixels en valeur réelle. Se base sur une échelle logarithmique.
	private double convertLogarithmicPixelsToValue(final double pixels, final double min, final double max, final double dimension) {
		return convertLogarithmicPixelsToValue(pixels, min, max, dimension, false);
	}
	private static double convertLogarithmicPixelsToValue(final double pixels, final double min, final double max, final double dimension, final boolean inverted) {
		double amplitude = Math.log10(max) - Math.log10(min);
		if (amplitude <= 0.0) amplitude = 1.0;
		if (inverted) {
			// This is the inverse of the logarithmic mapping. 100 px of 300 over [10, 10000] gives
			// 10^(2 + 1) = 1000, or 10^(1 + 1) = 100 when not inverted.
			return Math.pow(10.0, (1.0 - (pixels / dimension)) * amplitude + Math.log10(min));
		}
		else {
			return Math.pow(10.0, (pixels * amplitude / dimension) + Math.log10(min));
		}
	}

	/**
	 * Définit les dimensions du graphe.
	 * 
	 * @param dimensions les dimensions à donner au graphe.
	 */
	public void setChartSize(final Dimension dimensions) {
		Insets borderInsets; 
		if (this.getBorder() != null) borderInsets = this.getBorder().getBorderInsets(this); else borderInsets = new Insets(0, 0, 0, 0);
		
		// Si le panneau min-max est affiché, on ajoute sa hauteur.
		if (_jpMinMax.isVisible()) {
			this.revalidate(); this.repaint();
			// The cached min-max height is added so the chart area itself keeps the requested
			// size.
			setSize(dimensions.width + borderInsets.left + borderInsets.right, dimensions.height + borderInsets.top + borderInsets.bottom + getMinMaxHeight(this));
		}
		else {
			setSize(dimensions.width + borderInsets.left + borderInsets.right, dimensions.height + borderInsets.top + borderInsets.bottom);
		}

		// Affiche brièvement le panneau dans une fenêtre pour forcer la mise en page.
		final LoggedWindow window = new LoggedWindow(); window.add(this); window.setSize(getWidth(), getHeight());
		// Showing the panel in a window forces a layout pass. Adding it to that window removes it
		// from any previous parent container, as AWT does on add.
		window.setVisible(true); window.setVisible(false); window.dispose();
	}

	/**
	 * Retourne les dimensions du graphe, sans les bordures ni le panneau min-max.
	 */
	private Dimension getChartSize() {
		Dimension size;
		
		size = this.getSize();
		Insets borderInsets; 
		if (this.getBorder() != null) borderInsets = this.getBorder().getBorderInsets(this); else borderInsets = new Insets(0, 0, 0, 0);
		
		// Si le panneau min-max est affiché, on retire sa hauteur.
		if (_jpMinMax.isVisible()) {
			this.revalidate(); this.repaint();
			// This removes the min-max height so only the chart area is returned.
			borderInsets.bottom += getMinMaxHeight(this);
		}

		return new Dimension(size.width - borderInsets.left - borderInsets.right, size.height - borderInsets.top - borderInsets.bottom);
	}

	// La hauteur du panneau min-max est mémorisée au premier appel.
	private static synchronized int getMinMaxHeight(final ChartPanel chartPanel) {
		// The cache is static and shared by all panels. A height of 0, before layout, is not
		// stored, so a later call retries.
		if (minMaxHeight == 0) minMaxHeight = chartPanel._jpMinMax.getHeight();
		return minMaxHeight;
	}

	/**
	 * Retourne l'image actuelle du panneau.
	 * @return l'image actuelle du panneau.
	 */
	public BufferedImage getOffscreenImage() { return getOffscreenImage(false); }
	
	/**
	 * Retourne l'image actuelle du panneau.
	 * @param withMinMax <i>true</i> pour prendre également en compte le panneau des valeurs minimales et maximales des courbes en cours d'affichage.
	 * @return l'image actuelle du panneau.
	 */
	public BufferedImage getOffscreenImage(final boolean withMinMax) {
		// Any exception, including the IllegalArgumentException BufferedImage throws for a zero or
		// negative size, yields a 1×1 image.
		try {
			final Dimension chartSize = getChartSize();
			final BufferedImage image;
			
			if (withMinMax && _jpMinMax.isVisible()) {
				image = new BufferedImage(chartSize.width, chartSize.height + getMinMaxHeight(this), BufferedImage.TYPE_4BYTE_ABGR_PRE);
			}
			else {
				image = new BufferedImage(chartSize.width, chartSize.height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
			}

			final Graphics2D g2d = image.createGraphics();

			g2d.setColor(Color.WHITE); g2d.fillRect(0, 0, image.getWidth(), image.getHeight()); // Fond blanc.
			// drawComponent is painted straight into the image at the origin, so the image holds
			// only the chart area.
			this.drawComponent.paint(g2d);
			if (withMinMax && _jpMinMax.isVisible()) {
				// Le panneau min-max est dessiné sous le graphe.
				g2d.translate(0, chartSize.height);
				// The min-max panel is sized to the image width before painting below the chart.
				_jpMinMax.setSize(chartSize.width, getMinMaxHeight(this));
				_jpMinMax.paint(g2d); _jpMinMax.paintComponents(g2d);
				g2d.translate(0, -chartSize.height);
			}
			g2d.dispose();
	
			return image;
		}
		catch (final Exception e) {
			// En cas d'erreur, une image vide est retournée.
			return new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR_PRE); // Image vide.
		}
	}

	/**
	 * Clone ce ChartPanel.
	 * 
	 * @return un nouveau ChartPanel, identique à celui-ci.
	 */
	public ChartPanel getClone() {
		// A bridge taken from this panel would keep reading this panel's fields, because its
		// suppliers capture this panel. The clone receives the same _resultats array and chartInfo
		// objects, not copies.
		final ChartPanel clone = new ChartPanel(
			// Un pont est passé comme null, le clone recrée le sien sur ses propres champs.
			this.results instanceof ResultsBridge ? null : this.results, this.fontRatio,
			this._nom, this._titreX, this._titreY, 
			this._resultats, getPreferredSize(), this.yInverted, 
			this.chartInfo, this.axisOrder
		);
		
		clone.setBorder(this.getBorder());
		// The series indices are set before the formatter in the calls below. setMinMaxFormatter
		// rebuilds both texts from whatever indices are stored at that moment.
		clone.setSize(this.getSize());

		// Définit les séries utilisées pour le Min et le Max.
		clone.setSeriesIndicesForMinAndSeriesIndicesForMax(this.minSeriesIndices, this.maxSeriesIndices);

		// Définit le format spécifique pour l'affichage min-max.
		clone.setMinMaxFormatter(this.minMaxFormatter);

		// Recopie l'état du panneau min-max.
		clone._jpMinMax.setVisible(this._jpMinMax.isVisible());
		clone._jpMinMax.setSize(this._jpMinMax.getSize());
		// Bounds are copied by child position. This relies on both min-max panels being built by
		// the same constructor, with the same children in the same order.
		for (int i = 0; i < clone._jpMinMax.getComponentCount(); ++i) {
			clone._jpMinMax.getComponents()[i].setBounds(this._jpMinMax.getComponents()[i].getBounds());
		}
		try {
			((TitledBorder)clone._jpMinMax.getBorder()).setTitle(((TitledBorder)this._jpMinMax.getBorder()).getTitle());
		} catch (Exception e) { /* On ne peut pas changer le titre de la bordure, peu importe. */ }
		clone.revalidate(); clone.repaint();

		return clone;
	}

	/**
	 * Efface le titre du graphe.
	 */
	public void removeChartTitle() {
		this.chartTitleRemoved = true;
		revalidate(); repaint();
	}

	/**
	 * Définit la série de résultats pour le minimum et la série pour le maximum.
	 * 
	 * @param minSeriesIndex l'indice de la série de résultats concernée par le minimum.
	 * @param maxSeriesIndex l'indice de la série de résultats concernée par le maximum.
	 */
	public void setSeriesIndexForMinAndSeriesIndexForMax(final int minSeriesIndex, final int maxSeriesIndex) {
		if (_resultats == null) return;

		// The index is stored even when it is out of range. In that case the text stays unchanged,
		// and later refreshes fail the same way.
		this.minSeriesIndices = new int[] { minSeriesIndex };
		try {
			Result2D res = _resultats[minSeriesIndex];
			try { _jtfMin.setText("" + minMaxFormatter.valueToString(res.getMinX()) + " " + res.getUniteX()); } catch (ParseException e) { _jtfMin.setText("" + res.getMinX() + " " + res.getUniteX()); }
		} catch (Exception e) { /* Pas de série de résultats à cet index. */ }
		this.maxSeriesIndices = new int[] { maxSeriesIndex };
		try {
			Result2D res = _resultats[maxSeriesIndex];
			try { _jtfMax.setText("" + minMaxFormatter.valueToString(res.getMaxX()) + " " + res.getUniteX()); } catch (ParseException e) { _jtfMax.setText("" + res.getMaxX() + " " + res.getUniteX()); }
		} catch (Exception e) { /* Pas de série de résultats à cet index. */ }
	}

	/**
	 * Définit l'ensemble des séries de résultats pour le minimum et le maximum.
	 * 
	 * @param seriesIndices l'ensemble des indices de la série de résultats concernée pour le calcul du minimum et pour le calcul du maximum.
	 */
	public void setSeriesIndicesForMinAndMax(final int[] seriesIndices) {
		if (_resultats == null) return;

		// One array serves both min and max and is kept as given, so later changes to it affect
		// the next refresh.
		this.minSeriesIndices = seriesIndices;
		this.maxSeriesIndices = seriesIndices;
		try {
			// The unit comes from the first listed series. An empty array makes getAsDouble throw,
			// so the texts stay unchanged.
			final double minX = IntStream.of(seriesIndices).mapToObj(seriesIndex -> _resultats[seriesIndex]).mapToDouble(Result2D::getMinX).min().getAsDouble();
			try { _jtfMin.setText("" + minMaxFormatter.valueToString(minX) + " " + _resultats[seriesIndices[0]].getUniteX()); } catch (ParseException e) { _jtfMin.setText("" + minX + " " + _resultats[seriesIndices[0]].getUniteX()); }
			final double maxX = IntStream.of(seriesIndices).mapToObj(seriesIndex -> _resultats[seriesIndex]).mapToDouble(Result2D::getMaxX).max().getAsDouble();
			try { _jtfMax.setText("" + minMaxFormatter.valueToString(maxX) + " " + _resultats[seriesIndices[0]].getUniteX()); } catch (ParseException e) { _jtfMax.setText("" + maxX + " " + _resultats[seriesIndices[0]].getUniteX()); }
		} catch (Exception e) { /* Pas de série de résultats à cet index. */ }
	}

	/**
	 * Définit l'ensemble des séries de résultats pour le minimum et l'ensemble des séries pour le maximum.
	 * 
	 * @param minSeriesIndices l'ensemble des indices des séries de résultats concernées pour le calcul du minimum.
	 * @param maxSeriesIndices l'ensemble des indices des séries de résultats concernées pour le calcul du maximum.
	 */
	public void setSeriesIndicesForMinAndSeriesIndicesForMax(final int[] minSeriesIndices, final int[] maxSeriesIndices) {
		if (_resultats == null) return;

		this.minSeriesIndices = minSeriesIndices;
		try {
			// Min and max are refreshed independently, so a bad max list leaves the min text
			// updated.
			final double minX = IntStream.of(minSeriesIndices).mapToObj(seriesIndex -> _resultats[seriesIndex]).mapToDouble(Result2D::getMinX).min().getAsDouble();
			try { _jtfMin.setText("" + minMaxFormatter.valueToString(minX) + " " + _resultats[minSeriesIndices[0]].getUniteX()); } catch (ParseException e) { _jtfMin.setText("" + minX + " " + _resultats[minSeriesIndices[0]].getUniteX()); }
		} catch (Exception e) { /* Pas de série de résultats à cet index. */ }
		this.maxSeriesIndices = maxSeriesIndices;
		try {
			final double maxX = IntStream.of(maxSeriesIndices).mapToObj(seriesIndex -> _resultats[seriesIndex]).mapToDouble(Result2D::getMaxX).max().getAsDouble();
			try { _jtfMax.setText("" + minMaxFormatter.valueToString(maxX) + " " + _resultats[maxSeriesIndices[0]].getUniteX()); } catch (ParseException e) { _jtfMax.setText("" + maxX + " " + _resultats[maxSeriesIndices[0]].getUniteX()); }
		} catch (Exception e) { /* Pas de série de résultats à cet index. */ }
	}

	/**
	 * Définit le formatter à utiliser pour les indications min-max.
	 * 
	 * @param formatter le formatter à utiliser pour l'indication des minima et maxima. Si <i>null</i> on conserve l'actuel.
	 */
	public void setMinMaxFormatter(final Formatter formatter) {
		if (_resultats == null) return;

		// A null formatter keeps the current one, but both texts are still rebuilt.
		if (formatter != null) this.minMaxFormatter = formatter;
		try {
			final double minX = IntStream.of(minSeriesIndices).mapToObj(seriesIndex -> _resultats[seriesIndex]).mapToDouble(Result2D::getMinX).min().getAsDouble();
			try { _jtfMin.setText("" + minMaxFormatter.valueToString(minX) + " " + _resultats[minSeriesIndices[0]].getUniteX()); } catch (ParseException e) { _jtfMin.setText("" + minX + " " + _resultats[minSeriesIndices[0]].getUniteX()); }
			final double maxX = IntStream.of(maxSeriesIndices).mapToObj(seriesIndex -> _resultats[seriesIndex]).mapToDouble(Result2D::getMaxX).max().getAsDouble();
			try { _jtfMax.setText("" + minMaxFormatter.valueToString(maxX) + " " + _resultats[maxSeriesIndices[0]].getUniteX()); } catch (ParseException e) { _jtfMax.setText("" + maxX + " " + _resultats[maxSeriesIndices[0]].getUniteX()); }
		} catch (Exception e) { /* Pas de séries de résultats à cet index. */ }
	}

	/**
	 * Définit les couleurs à utiliser pour chaque série de résultats.
	 * 
	 * @param seriesColors les couleurs des séries de résultats.
	 */
	public void setSeriesColors(final Color... seriesColors) {
		// The previous colours are replaced entirely.
		this.seriesColors.clear(); this.seriesColors.addAll(seriesColors);
		revalidate(); repaint();
	}

	/**
	 * Définit les strokes à utiliser pour chaque série de résultats.
	 * 
	 * @param seriesStrokes les strokes des séries de résultats.
	 */
	public void setSeriesStrokes(final Stroke... seriesStrokes) {
		this.seriesStrokes.clear(); this.seriesStrokes.addAll(seriesStrokes);
		revalidate(); repaint();
	}

	/**
	 * Choisit l'orientation de l'axe des ordonnées.
	 * 
	 * @param invertedY <i>true</i> si l'axe des Y est orienté vers le bas, <i>false</i> si l'axe des Y est orienté vers le haut.
	 */
	public void setYInverted(final boolean invertedY) {
		this.yInverted = invertedY;
		revalidate(); repaint();
	}

	/**
	 * Supprime la clef de légende.
	 */
	public void removeKeyLegend() {
		this.keyLegendRemoved = true;
		revalidate(); repaint();
	}

	/**
	 * Affiche ou non le panneau contenant les valeurs minimales et maximales.
	 * 
	 * @param isVisible <i>true</i> pour afficher le panneau, <i>false</i> pour ne pas afficher ce panneau.
	 */
	public void setMinMaxVisible(final boolean isVisible) {
		_jpMinMax.setVisible(isVisible);
	}

	/**
	 * Définit le titre du panneau prévu pour les minima et maxima.
	 * 
	 * @param borderTitle le titre à utiliser pour ce panneau.
	 */
	public void setMinMaxBorderTitle(final String borderTitle) {
		try { ((TitledBorder)_jpMinMax.getBorder()).setTitle(borderTitle); } catch (Exception e) { /* On ne peut pas changer le titre de la bordure, peu importe. */ }
	}

	/**
	 * Redéfinit ce ChartPanel avec les valeurs définies et cette série.
	 * @param name le nom de la courbe.
	 * @param resultats le résultat 2D à tracer.
	 * @param chartInfo les informations sur le graphe à créer.
	 */
	public void setChart(final String name, final Result2D[] resultats, final evrilio.foxta.business.chartinfo.ChartInfo chartInfo) {
		try {
			// An empty array throws ArrayIndexOutOfBoundsException, a subclass of
			// IndexOutOfBoundsException. Everything but chartInfo is then kept. A null array is
			// not caught here.
			setChart(name, resultats[0].getUniteX(), resultats[0].getUniteY(), resultats, chartInfo);
		}
		catch (final IndexOutOfBoundsException e) {
			setChart(null, null, null, null, chartInfo);
		}
	}

	/**
	 * Redéfinit ce ChartPanel avec les valeurs définies et cette série.
	 * @param name le nom de la courbe.
	 * @param axisX le nom de l'axe des abscisses.
	 * @param axisY le nom de l'axe des ordonnées.
	 * @param resultats la série des résultats à placer sur ce graphe. La série doit contenir au moins un résultat.
	 * @param chartInfo les informations sur le graphe à créer.
	 */
	public void setChart(final String name, final String axisX, final String axisY, final Result2D[] resultats, 
		final evrilio.foxta.business.chartinfo.ChartInfo chartInfo) {
		// Un paramètre null laisse la valeur actuelle inchangée.
		if (name != null) this._nom = name;
		if (axisX != null) this._titreX = axisX;
		if (axisY != null) this._titreY = axisY;
		if (resultats != null) this._resultats = resultats;
		if (chartInfo != null) this.chartInfo = chartInfo;

		if (_resultats == null) return; // Pas de série à afficher, alors juste le nom et les axes.

		// Min and max revert to the first series.
		this.minSeriesIndices = new int[] { 0 }; this.maxSeriesIndices = new int[] { 0 }; // Par défaut, le min et le max se font sur le premier élément.
		// The texts are read from the argument, not the stored series. With a null argument, both
		// fields are emptied.
		try { try { _jtfMin.setText("" + minMaxFormatter.valueToString(resultats[0].getMinX()) + " " + resultats[0].getUniteX()); } catch (ParseException e) { _jtfMin.setText("" + resultats[0].getMinX() + " " + resultats[0].getUniteX()); } } catch (Exception e) { _jtfMin.setText(""); }
		try { try { _jtfMax.setText("" + minMaxFormatter.valueToString(resultats[0].getMaxX()) + " " + resultats[0].getUniteX()); } catch (ParseException e) { _jtfMax.setText("" + resultats[0].getMaxX() + " " + resultats[0].getUniteX()); } } catch (Exception e) { _jtfMax.setText(""); }
	}
	
}
