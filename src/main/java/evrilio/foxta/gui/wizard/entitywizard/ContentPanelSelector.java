package evrilio.foxta.gui.wizard.entitywizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;

/**
 * A choice among pages of one kind (roles, geometries...): a combo box above the chosen page.
 */
class ContentPanelSelector<T> extends JPanel {

	private final AbstractContentPanel<T>[] pages;
	private final GUIFactory.PJComboBox<String> comboBox;

	@SafeVarargs
	ContentPanelSelector(String titleKey, Function<T, String> namer, AbstractContentPanel<T>... pages) {
		super(new BorderLayout(0, 10));
		this.pages = pages;
		String[] names = new String[pages.length];
		CardLayout cards = new CardLayout();
		JPanel pagePanel = new JPanel(cards);
		for (int i = 0; i < pages.length; i++) {
			names[i] = namer.apply(pages[i].getOutput());
			// Each page keeps its own height at the top of the card.
			JPanel holder = new JPanel(new BorderLayout());
			holder.add(pages[i], BorderLayout.NORTH);
			pagePanel.add(holder, names[i]);
		}
		this.comboBox = GUIFactory.createComboBox(names);
		this.comboBox.addItemListener(e -> cards.show(pagePanel, this.comboBox.getSelectedItem2()));
		add(this.comboBox, BorderLayout.NORTH);
		add(pagePanel, BorderLayout.CENTER);
		setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
	}

	/** Opens the page that builds values of the class of this one, and shows it there. */
	void select(T value) {
		for (int i = 0; i < this.pages.length; i++) {
			if (value != null && this.pages[i].getOutput().getClass() == value.getClass()) {
				this.pages[i].initializePanel(value);
				this.comboBox.setSelectedIndex(i);
			}
		}
	}

	T getOutput() {
		return this.pages[this.comboBox.getSelectedIndex()].getOutput();
	}
}
