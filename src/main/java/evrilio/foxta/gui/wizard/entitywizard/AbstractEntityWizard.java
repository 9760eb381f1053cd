/*
 * Builds a modal dialog with OK and Annuler buttons below a menu panel that is set later; OK
 * passes that menu to the subclass's apply, which writes into the variant, then closes the dialog.
 * setWizardMenu must be called before OK is pressed, because apply receives the stored menu field.
 */
package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.entity.EntityContainer;
import evrilio.foxta.gui.wizard.Wizard;

/**
 * Modal wizard holding a menu of pages; "OK" writes the menu's output into the variant, "Annuler"
 * leaves it untouched.
 */
abstract class AbstractEntityWizard<M extends JComponent> extends Wizard {

	protected final EntityContainer variant;
	private M wizardMenu;

	protected AbstractEntityWizard(EntityContainer variant, String titleKey) {
		super(Resource.getLabel(titleKey), true);
		this.variant = variant;
		JButton okButton = GUIFactory.createButton("ok");
		okButton.addActionListener(e -> {
			apply(this.wizardMenu);
			dispose();
		});
		JButton cancelButton = GUIFactory.createButton("annuler");
		cancelButton.addActionListener(e -> dispose());
		add(GUIFactory.createPanel(okButton, cancelButton), BorderLayout.SOUTH);
		// Pressing Enter triggers OK, so it also applies the menu and closes the dialog.
		getRootPane().setDefaultButton(okButton);
	}

	public void setWizardMenu(M wizardMenu) {
		this.wizardMenu = wizardMenu;
		wizardMenu.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(wizardMenu, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}

	protected abstract void apply(M wizardMenu);
}
