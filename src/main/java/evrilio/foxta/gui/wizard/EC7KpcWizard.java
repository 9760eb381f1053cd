/*
 * Shows a dialog where the user picks an EC7 pile class and a soil type, then displays the
 * matching bearing coefficient. In pressiometric mode that value is kpmax; otherwise it is kcmin
 * and kcmax, read from penetrometric soil types. Each of the three combo boxes starts with a
 * placeholder item that holds null. Every selection change runs update, which refreshes the value
 * label and the notes, and enables the validate button only when real choices are made. Validation
 * writes the values into the given soil layer, or passes one value to the result consumer when
 * there is no layer. The constructor builds the whole window and makes it visible itself.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.function.DoubleConsumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.module.fondprof.Comment;
import evrilio.foxta.business.module.fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.business.module.fondprof.EC7PileClass;
import evrilio.foxta.business.module.fondprof.EC7PressiometricalSoilType;
import evrilio.foxta.business.module.fondprof.FondprofVariant;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;

/**
 * Assistant de calcul de kc / kpc en fonction du type de sol (ou choix du type de sol) et de la classe des pieux
 * selon l'EC7.
 * Des informations supplémentaires peuvent être affichées.
 * La valeur calculée peut être envoyée soit dans la couche donnée en param, soit au consumer donné en param.
 */
public class EC7KpcWizard extends Wizard {
    /**
     * When null, the wizard only feeds resultConsumer: the combos start on their placeholders, the
     * pile class stays editable and the variant is never read.
     */
    private final SoilLayer soilLayer; // peut être null

    /**
     * Chooses which soil combo is added to the window and which coefficients are computed and
     * written; both soil combos are built in either mode.
     */
    private final boolean pressiometricalMode;

    /**
     * In each combo, index 0 is a placeholder wrapping null and index i + 1 wraps the enum's
     * values()[i]; the constructor's preselection and update's null checks both depend on this
     * layout.
     */
    private final GUIFactory.PJComboBox<PressiometricalSoilTypeItem> pressiometricalSoilTypeComboBox;
    private final GUIFactory.PJComboBox<PenetrometricalSoilTypeItem> penetrometricalSoilTypeComboBox;
    private final GUIFactory.PJComboBox<PileClassItem> pileClassComboBox;
    /**
     * Holds HTML text so the coefficient names can be shown with subscripts; it is emptied
     * whenever a choice is missing.
     */
    private final JLabel valueLabel; // label indiquant kc / kpc
    private final JButton sendButton;
    private final JTextPane messageTextPane;
    /**
     * Backs messageTextPane and is owned by update, which clears it and then refills it with the
     * styled comments for the current selection.
     */
    private final DefaultStyledDocument document;
    private final JScrollPane messageTextPaneScrollPane;
    /**
     * May be null. It only ever receives kpmax or kcmax, and only when no soil layer was given.
     */
    private final DoubleConsumer resultConsumer;


    /**
     * variant is dereferenced only when a soil layer is given, to preselect its pile's class. The
     * send button can act only if a layer or a consumer is supplied.
     */
    public EC7KpcWizard(FondprofVariant variant, SoilLayer soilLayerMightBeNull, boolean pressiometricalMode, DoubleConsumer resultConsumer) {
        super(Resource.getLabel(pressiometricalMode ? "assistant_kp_max" : "assistant_kc_min_max"), true);

        this.resultConsumer = resultConsumer;
        this.soilLayer = soilLayerMightBeNull;
        this.pressiometricalMode = pressiometricalMode;

        pressiometricalSoilTypeComboBox = GUIFactory.createComboBox(createPressiometricalSoilTypeItems());
        // Example: if the layer's soil type sits at position 2 of values(), index 3 is selected,
        // because the placeholder occupies index 0.
        if (soilLayerMightBeNull != null) {
            // init en fonction du type de sol de la couche
            pressiometricalSoilTypeComboBox.setSelectedIndex(
                    // +1 car premier élément joker
                    Tools.indexOf(EC7PressiometricalSoilType.values(), soilLayerMightBeNull.getPressiometricalSoilType()) + 1);
        }


        penetrometricalSoilTypeComboBox = GUIFactory.createComboBox(createPenetrometricalSoilTypeItems());
        if (soilLayerMightBeNull != null) {
            // init en fonction du type de sol de la couche
            penetrometricalSoilTypeComboBox.setSelectedIndex(
                    // +1 car premier élément joker
                    Tools.indexOf(EC7PenetrometricalSoilType.values(), soilLayerMightBeNull.getPenetrometricalSoilType()) + 1);
        }

        pileClassComboBox = GUIFactory.createComboBox(createPileClassItems());
        // The pile class comes from the variant's pile rather than from the layer, but it is only
        // preselected when a layer is present.
        if (soilLayerMightBeNull != null) {
            // init en fonction de la classe du pieu de la variante
            pileClassComboBox.setSelectedIndex(
                    // +1 car premier élément joker
                    Tools.indexOf(EC7PileClass.values(), variant.getPile().getPileClass()) + 1);
        }
        // With a layer, the pile class is locked to the variant's pile, so the coefficients
        // written to that layer always match the pile being designed.
        if (soilLayerMightBeNull != null) {
            // classe du pieu non modifiable si une couche est donnée
            pileClassComboBox.setEnabled(false);
        }


        // A combo change fires DESELECTED for the old item and SELECTED for the new one; reacting
        // only to SELECTED runs update once per change.
        ItemListener comboBoxesItemListener = new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    update();
                }
            }
        };
        // The same listener serves all three combos, so any change recomputes the whole display.
        pressiometricalSoilTypeComboBox.addItemListener(comboBoxesItemListener);
        penetrometricalSoilTypeComboBox.addItemListener(comboBoxesItemListener);
        pileClassComboBox.addItemListener(comboBoxesItemListener);

        valueLabel = new JLabel("");
        valueLabel.setHorizontalAlignment(JLabel.RIGHT);
        sendButton = new JButton(Resource.getLabel("valider"));
        sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
        // Starting state only; the update call at the end of the constructor disables the button
        // again while a placeholder is selected.
        sendButton.setEnabled(soilLayerMightBeNull != null || resultConsumer != null);

        JButton closeButton = new JButton(Resource.getLabel("annuler"));

        // notes / warnings
        document = new DefaultStyledDocument(GUIConstants.STYLE_CONTEXT);
        messageTextPane = new JTextPane(document);
        messageTextPane.setBackground(new Color(228, 233, 238));
        messageTextPane.setEditable(false);
        messageTextPane.setPreferredSize(new Dimension(900, 50));
        // The notes area scrolls vertically only; update revalidates this scroll pane after
        // replacing the text.
        messageTextPaneScrollPane = new JScrollPane(messageTextPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        messageTextPaneScrollPane.setBorder(null);

        // construction de la fenêtre
        // partie terrain
        JPanel jpTerrain = new JPanel();
        JPanel jpKp = new JPanel();
        JPanel jpFermer = new JPanel();

        jpTerrain.add(Box.createHorizontalStrut(2));

        jpTerrain.add(pileClassComboBox);
        // Only the soil combo for the current mode is shown; update and the send action read only
        // that combo.
        if (pressiometricalMode) {
            jpTerrain.add(pressiometricalSoilTypeComboBox);
        } else {
            jpTerrain.add(penetrometricalSoilTypeComboBox);
        }

        jpTerrain.add(Box.createHorizontalGlue());

        JPanel valuePanel = new JPanel(new GridLayout(1, 1));
        valuePanel.add(valueLabel);

        // partie valeur kc-kpc
        jpKp.add(Box.createHorizontalStrut(2));
        jpKp.add(valuePanel);
        jpKp.add(Box.createHorizontalStrut(15));
        jpKp.add(Box.createHorizontalGlue());

        // éventuelles infos
        JPanel jpInfos = new JPanel(new BorderLayout());
        jpInfos.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("infos")));
        jpInfos.add(messageTextPaneScrollPane, BorderLayout.CENTER);

        // partie fermer
        jpFermer.add(sendButton);
        jpFermer.add(Box.createHorizontalStrut(15));
        jpFermer.add(closeButton);

        JPanel jpTotal = new JPanel();
        jpTotal.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jpTotal.setLayout(new BoxLayout(jpTotal, BoxLayout.Y_AXIS));

        jpTotal.add(Box.createVerticalStrut(2));
        jpTotal.add(jpTerrain);
        jpTotal.add(Box.createVerticalStrut(4));
        jpTotal.add(jpKp);
        jpTotal.add(Box.createVerticalStrut(2));
        jpTotal.add(jpInfos);
        jpTotal.add(Box.createVerticalStrut(15));
        jpTotal.add(jpFermer);

        getContentPane().add(jpTotal);


        // rendu actif
        sendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Consumer path. After the value is handed over and the dialog disposed, execution
                // continues below: the layer checks all skip, the main frame's data panel is
                // refreshed, and dispose runs again.
                if (soilLayerMightBeNull == null && resultConsumer != null) {

                    if (pressiometricalMode) {
                        // kpmax depends on both the pile class and the pressiometric soil type;
                        // this is the value update has just shown in the label.
                        double kpMax = pileClassComboBox.getSelectedItem2().getPileClass().getKpMax(pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                        resultConsumer.accept(kpMax);
                    } else {
                        double kcMin = penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType().getKcMin();
                        // Only kcmax reaches the consumer; kcmin is computed here but not passed
                        // on.
                        double kcMax = pileClassComboBox.getSelectedItem2().getPileClass().getKcMax(penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                        resultConsumer.accept(kcMax);
                    }

                    dispose();
                }

                // The question is asked only when the chosen soil type differs from the layer's.
                // Yes stores the new type in the layer, No keeps the layer's type, and both go on
                // to write the coefficients.
                if (pressiometricalMode
                        && soilLayerMightBeNull != null
                        && pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() != soilLayerMightBeNull.getPressiometricalSoilType()) {

                    // demander s'il faut changer le type de sol dans la couche
                    int res = JOptionPane.showConfirmDialog(EC7KpcWizard.this,
                            Resource.getLabel("message_assistant_kpc_ec7_type_sol_change"),
                            Resource.getLabel("question"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

                    // Cancel, or closing the question box, returns before anything is written and
                    // before dispose, so the wizard stays open with its selections.
                    if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
                        // on annule tout
                        return;
                    }

                    // Without YES, the layer keeps its own soil type but still receives
                    // coefficients computed for the type chosen here.
                    if (res == JOptionPane.YES_OPTION) {
                        soilLayerMightBeNull.setPressiometricalSoilType(pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    }


                } else if (!pressiometricalMode
                        && soilLayerMightBeNull != null
                        && penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() != soilLayerMightBeNull.getPenetrometricalSoilType()) {

                    // demander s'il faut changer le type de sol dans la couche
                    int res = JOptionPane.showConfirmDialog(EC7KpcWizard.this,
                            Resource.getLabel("message_assistant_kpc_ec7_type_sol_change"),
                            Resource.getLabel("question"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

                    if (res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
                        // on annule tout
                        return;
                    }

                    if (res == JOptionPane.YES_OPTION) {
                        soilLayerMightBeNull.setPenetrometricalSoilType(penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    }
                }

                // mise à jour kc ou kpc
                if (pressiometricalMode) {
                    double kpMax = pileClassComboBox.getSelectedItem2().getPileClass().getKpMax(pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    if (soilLayerMightBeNull != null) {
                        soilLayerMightBeNull.setPressiometricalBearingCoefficient(kpMax);
                    }
                } else {
                    // kcmin depends on the soil type alone, while kcmax also depends on the pile
                    // class.
                    double kcMin = penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType().getKcMin();
                    if (soilLayerMightBeNull != null) {
                        soilLayerMightBeNull.setMinimalBearingCoefficient(kcMin);
                    }
                    double kcMax = pileClassComboBox.getSelectedItem2().getPileClass().getKcMax(penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType());
                    if (soilLayerMightBeNull != null) {
                        soilLayerMightBeNull.setMaximalBearingCoefficient(kcMax);
                    }
                }

                // mise à jour vue
                MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel().updateDataPanel();

                // fermeture
                dispose();
            }
        });

        closeButton.addActionListener(new ActionListener() {

            // Closes without touching the layer or the consumer.
            public void actionPerformed(ActionEvent e) {
                // on oublie tout
                dispose();
            }
        });


        // mise à jour du résultat (messages, kc-kpc, bouton valider)
        update();

        // Fixed preferred size, then pack and no resizing, so the layout always uses 530 by 400.
        setPreferredSize(new Dimension(530, 400));
        pack();
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        // Set last, after all components and listeners are in place.
        setVisible(true);
    }


    /**
     * Recomputes the label, the button state and the notes from the current selections. It is
     * called by the constructor and by each combo listener.
     */
    private synchronized void update() {

        try {

            // Because && binds tighter than ||, each half tests only its own mode's soil combo
            // together with the pile class combo; a null in either means a placeholder is
            // selected.
            if (pressiometricalMode && (pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null
                    || pileClassComboBox.getSelectedItem2().getPileClass() == null)
                    ||
                    (!pressiometricalMode && (penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType() == null
                            || pileClassComboBox.getSelectedItem2().getPileClass() == null))
                    ) {
                // il faut un type de sol pour kc ou kpc
                // il faut une classe de pieu pour kc ou kpc

                valueLabel.setText("");
                // With a placeholder selected there is no value to send, so validation is blocked
                // until both choices are real.
                sendButton.setEnabled(false);
                // Clearing the notes keeps stale comments from an earlier complete selection from
                // staying on screen.
                document.remove(0, document.getLength());
                messageTextPaneScrollPane.revalidate();

                return;
            }

            // Re-enables the button only when a layer or a consumer can receive the result,
            // matching the constructor's rule.
            sendButton.setEnabled(soilLayer != null || resultConsumer != null);

            if (pressiometricalMode) {
                // The number is concatenated with Java's default double formatting; for example, a
                // kpmax of 1.6 shows as "kpmax = 1.6" with the "pmax" part in subscript.
                valueLabel.setText("<html>k<sub>pmax</sub> = " + pileClassComboBox.getSelectedItem2().getPileClass().getKpMax(pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType()) + "</html>");

                // The document is emptied before the loop, so each selection shows only its own
                // comments, each followed by a blank line and drawn in that comment's own style.
                document.remove(0, document.getLength());
                for (Comment comment : pileClassComboBox.getSelectedItem2().getPileClass().getKpMaxComments(pressiometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {
                    document.insertString(document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                }
            } else {
                // Non-breaking spaces keep the gap between kcmin and kcmax, which plain HTML
                // spaces would collapse. For example, kcmin 0.3 and kcmax 0.5 show as "kcmin = 0.3
                // kcmax = 0.5".
                valueLabel.setText("<html>k<sub>cmin</sub> = " + penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType().getKcMin() + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;k<sub>cmax</sub> = " + pileClassComboBox.getSelectedItem2().getPileClass().getKcMax(penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType()) + "</html>");

                document.remove(0, document.getLength());
                // Inserting at the current length appends the comments in the order the pile class
                // returns them.
                for (Comment comment : pileClassComboBox.getSelectedItem2().getPileClass().getKcMaxComments(penetrometricalSoilTypeComboBox.getSelectedItem2().getSoilType())) {
                    document.insertString(document.getLength(), comment.getMessage() + "\n\n", comment.getStyle());
                }

            }

            // Revalidation lets the scroll pane and the window lay out again after the text or the
            // label width changes.
            messageTextPaneScrollPane.revalidate();

            ((JPanel) getContentPane()).revalidate();

        } catch (BadLocationException e) {
            // Every offset used is 0 or the document's current length; any BadLocationException is
            // logged and the display is left as it is.
            Common.getLogger().error(e, this);
        }
    }


    /**
     * Builds an array of values().length + 1 items: a null placeholder at 0, then each soil type
     * in enum order. The constructor's "+ 1" preselection relies on this order.
     */
    private static PressiometricalSoilTypeItem[] createPressiometricalSoilTypeItems() {
        EC7PressiometricalSoilType[] soilTypes = EC7PressiometricalSoilType.values();
        PressiometricalSoilTypeItem[] soilTypeItems = new PressiometricalSoilTypeItem[soilTypes.length + 1];

        // premier élément joker
        soilTypeItems[0] = new PressiometricalSoilTypeItem(null);
        for (int i = 0; i < soilTypes.length; i++) {
            soilTypeItems[i + 1] = new PressiometricalSoilTypeItem(soilTypes[i]);
        }
        return soilTypeItems;
    }

    /**
     * Same layout as the pressiometric list: a null placeholder first, then each penetrometric
     * soil type in enum order.
     */
    private static PenetrometricalSoilTypeItem[] createPenetrometricalSoilTypeItems() {
        EC7PenetrometricalSoilType[] soilTypes = EC7PenetrometricalSoilType.values();
        PenetrometricalSoilTypeItem[] soilTypeItems = new PenetrometricalSoilTypeItem[soilTypes.length + 1];

        // premier élément joker
        soilTypeItems[0] = new PenetrometricalSoilTypeItem(null);
        for (int i = 0; i < soilTypes.length; i++) {
            soilTypeItems[i + 1] = new PenetrometricalSoilTypeItem(soilTypes[i]);
        }
        return soilTypeItems;
    }


    /**
     * Same layout for pile classes; update's null test on getPileClass detects the placeholder.
     */
    private static PileClassItem[] createPileClassItems() {
        EC7PileClass[] pileClasses = EC7PileClass.values();
        PileClassItem[] pileClassItems = new PileClassItem[pileClasses.length + 1];

        // premier élément joker
        pileClassItems[0] = new PileClassItem(null);
        for (int i = 0; i < pileClasses.length; i++) {
            pileClassItems[i + 1] = new PileClassItem(pileClasses[i]);
        }
        return pileClassItems;
    }


    /**
     * Wraps a soil type so the combo, which shows each item's toString, can show a localized
     * prompt for the null placeholder.
     */
    private static class PressiometricalSoilTypeItem {

        private final EC7PressiometricalSoilType soilType;

        private PressiometricalSoilTypeItem(EC7PressiometricalSoilType soilType) {
            this.soilType = soilType;
        }

        private EC7PressiometricalSoilType getSoilType() {
            return soilType;
        }

        public String toString() {
            if (soilType == null) {
                return Resource.getLabel("veuillez_choisir_type_sol");
            } else {
                return soilType.toString();
            }
        }
    }

    /**
     * Penetrometric counterpart of the item above, with the same prompt for null.
     */
    private static class PenetrometricalSoilTypeItem {

        private final EC7PenetrometricalSoilType soilType;

        private PenetrometricalSoilTypeItem(EC7PenetrometricalSoilType soilType) {
            this.soilType = soilType;
        }

        private EC7PenetrometricalSoilType getSoilType() {
            return soilType;
        }

        public String toString() {
            if (soilType == null) {
                return Resource.getLabel("veuillez_choisir_type_sol");
            } else {
                return soilType.toString();
            }
        }
    }


    /**
     * Pile class item; real classes are shown with a localized prefix before the class name, and
     * null shows a choice prompt.
     */
    private static class PileClassItem {
        private final EC7PileClass pileClass;

        private PileClassItem(EC7PileClass pileClass) {
            this.pileClass = pileClass;
        }

        private EC7PileClass getPileClass() {
            return pileClass;
        }

        public String toString() {
            if (pileClass == null) {
                return Resource.getLabel("veuillez_choisir_classe");
            } else {
                return Resource.getLabel("ec7_classe_pieu") + " : " + pileClass.toString();
            }
        }
    }
}
