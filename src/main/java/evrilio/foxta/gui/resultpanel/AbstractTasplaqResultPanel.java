package evrilio.foxta.gui.resultpanel;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.images.Images;

/**
 * Base of the Tasplaq result screens: the variant shown, the home card with its navigation
 * buttons, and the stroke of the curves. Subclasses handle the buttons in actionPerformed.
 */
public abstract class AbstractTasplaqResultPanel extends JPanel implements ActionListener {

	protected static final Stroke LINE_STROKE = new BasicStroke(2f);

	protected final TasplaqVariant variant;

	protected final JButton _jbResultatsBruts;
	protected final JButton _jbTables;
	protected final JButton _jbCoupes;
	protected final JButton _jbIsovalues;
	protected final JButton _jbRetourDonnees;

	protected AbstractTasplaqResultPanel(final TasplaqVariant variant) {
		this.variant = variant;
		this._jbResultatsBruts = GUIFactory.createButton("resultats_bruts");
		this._jbTables = GUIFactory.createButton("tableaux");
		this._jbCoupes = GUIFactory.createButton("coupes");
		this._jbIsovalues = GUIFactory.createButton("isovaleurs");
		this._jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
	}

	/**
	 * The home card: the case name and the buttons to the other cards and back to data input. The
	 * isovalue button is left out, as the 2D screens have no isovalues.
	 */
	protected JPanel createPanelAccueil() {
		final JPanel buttons = new JPanel(new GridLayout(0, 1, 10, 10));
		final JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + this.variant.getIdentifier() + "\"", JLabel.CENTER);
		label.setFont(label.getFont().deriveFont(Font.BOLD, 15));
		buttons.add(label);
		for (final JButton button : new JButton[] { this._jbResultatsBruts, this._jbTables, this._jbCoupes, this._jbRetourDonnees }) {
			button.addActionListener(this);
			buttons.add(button);
		}
		final JPanel panelAccueil = new JPanel(new GridBagLayout());
		panelAccueil.add(buttons);
		return panelAccueil;
	}

	public abstract BufferedImage[] getResultImages(ResultType resultType);

	public abstract void returnToDataInput();
}
