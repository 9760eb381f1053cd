/*
 * Shows a dialog where the user picks one of the licence keys detected through the Hasp API and
 * sees its holder, identifier, key type, host and expiry, with buttons to e-mail these details to
 * support, open the licence manager window, visit a FAQ page or close. The constructor builds the
 * layout and calls updateComboBox, which fills the chooser from getLicenseKit and preselects a
 * product. Selecting an item stores its key and product ids on the Manager and calls updateInfo,
 * which logs into the key to read its details. getAvailableProducts queries the non-embedded
 * licence managers, then each manager's keys, then keys seen without a manager, keeping only
 * usable products that ProductType accepts. toURI percent-encodes each piece of the mail text.
 */
package evrilio.foxta.gui.wizard;

import Aladdin.Hasp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import evrilio.common.Common;
import evrilio.common.DllLink;
import evrilio.common.GUIFactory;
import evrilio.common.LicenseException;
import evrilio.common.List2;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.ZipUtils;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.Manager;
import evrilio.foxta.gui.AvailableProduct;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.LicenseManager;
import evrilio.foxta.gui.LicenseManagerManager;
import evrilio.foxta.gui.ProductType;

/**
 * The dialog is built, filled and shown inside its constructor. It keeps the Manager and the value
 * labels that updateInfo rewrites and the mail button reads back.
 */
public class LicenseInfoWizard extends LoggedDialog {

    /**
     * Supplies the support mailto address, the FAQ addresses and the language code. It also holds
     * the last valid key and product ids, which getLicenseKit reads to choose the preselected
     * product and which this dialog rewrites on every selection.
     */
    private final Manager manager;

    /**
     * The selected item drives updateInfo. Selection is read and set through getSelectedItem2 and
     * setSelectedItem2 rather than the standard JComboBox accessors.
     */
    private final GUIFactory.PJComboBox<AvailableProduct> availableProductComboBox;
    /**
     * Revalidated and repainted at the end of each updateInfo so that label text of a new length
     * is laid out again.
     */
    private final JPanel centerPanel;
    /**
     * These value labels are written only by updateInfo and read back by the mail button when it
     * builds the message body, so the mail always reflects what is currently displayed.
     */
    private final JLabel companyNameLabel;
    private final JLabel keyIdLabel;
    private final JLabel keyTypeLabel;
    private final JLabel hostnameLabel;
    private final JLabel expirationDateLabel;

    /**
     * The chooser and its listeners are created after the value labels exist, because
     * updateComboBox at the end of the chooser setup calls updateInfo, which writes to every
     * label.
     */
    public LicenseInfoWizard(final Launcher launcher, final Manager manager) {
        // The title comes from a resource key. The owner and the flag are passed straight to
        // LoggedDialog.
        super(launcher, Resource.getLabel("information_cle_licence"), true);

        this.manager = manager;

        final JPanel mainPanel = new JPanel(new BorderLayout());
        setContentPane(mainPanel);

        // Header
        final JPanel northPanel = new JPanel(new GridLayout(2, 1));
        // The two grid rows are filled later: the prompt label and then the chooser panel with its
        // refresh button.
        northPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(northPanel, BorderLayout.NORTH);

        // Info
        centerPanel = new JPanel(null);
        // BoxLayout needs its target container at construction, so the panel is first created with
        // a null layout and given the BoxLayout afterwards.
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        // Each info row is a one-by-two grid, so the caption takes the left half and the value
        // label the right half.
        final JPanel panel1 = new JPanel(new GridLayout(1, 2));
        panel1.add(new JLabel(Resource.getLabel("cle_licences_accordee_a_")));
        companyNameLabel = new JLabel();
        panel1.add(companyNameLabel);
        centerPanel.add(panel1);
        centerPanel.add(Box.createVerticalStrut(30));
        final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The negative left inset cancels FlowLayout's default horizontal gap of 5 pixels, so this
        // caption lines up with the left edge of the grid rows above and below it.
        panel2.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, 0));
        panel2.add(new JLabel(Resource.getLabel("informations_cle_licences_")));
        centerPanel.add(panel2);
        final JPanel panel3 = new JPanel(new GridLayout(1, 2));
        // The prefix is the Unicode bullet character, which marks each key detail as a list item.
        panel3.add(new JLabel("\u2022 " + Resource.getLabel("numero_identification_")));
        keyIdLabel = new JLabel();
        panel3.add(keyIdLabel);
        centerPanel.add(panel3);
        final JPanel panel4 = new JPanel(new GridLayout(1, 2));
        panel4.add(new JLabel("\u2022 " + Resource.getLabel("type_cle_")));
        keyTypeLabel = new JLabel();
        panel4.add(keyTypeLabel);
        centerPanel.add(panel4);
        final JPanel panel5 = new JPanel(new GridLayout(1, 2));
        panel5.add(new JLabel("\u2022 " + Resource.getLabel("hebergee_machine_")));
        hostnameLabel = new JLabel();
        panel5.add(hostnameLabel);
        centerPanel.add(panel5);
        final JPanel panel6 = new JPanel(new GridLayout(1, 2));
        panel6.add(new JLabel("\u2022 " + Resource.getLabel("date_expiration_")));
        expirationDateLabel = new JLabel();
        panel6.add(expirationDateLabel);
        centerPanel.add(panel6);
        final JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel7.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, 0));
        final JButton sendMailButton = new JButton(Resource.getLabel("envoyer_info_mail"));
        // Builds a mailto URI of the form support address + "?subject=" + encoded subject +
        // "&body=" + encoded lines, then hands it to the default mail client. Only the support
        // address is left unencoded. Every subject and body piece goes through toURI, so spaces,
        // newlines and accented letters become %XX sequences that new URI accepts.
        sendMailButton.addActionListener(event -> {
            try {
                final StringBuilder mailtoURIBuilder = new StringBuilder();
                mailtoURIBuilder.append(manager.getSupportMailtoURI() + "?subject=");
                mailtoURIBuilder.append(toURI("[ICL] " + Resource.getLabel("information_cle_licences")));
                mailtoURIBuilder.append("&body=");
                mailtoURIBuilder.append(toURI(Resource.getLabel("mail_genere_automatiquement_") + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("key_id_") + " " + keyIdLabel.getText() + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("type_cle_") + " " + keyTypeLabel.getText() + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("nom_machine_") + " " + hostnameLabel.getText() + "\n"));
                // The expiration label may hold the HTML markup set by updateInfo. Unlike the
                // other label values, its text is passed through Tools.convertToPretty before
                // encoding.
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("date_expiration_") + " " + Tools.convertToPretty(expirationDateLabel.getText()) + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("cle_licences_accordee_a_") + " " + companyNameLabel.getText() + "\n\n"));
                mailtoURIBuilder.append(toURI(Resource.getLabel("merci_procurer_infos_") + "\n"));
                // These lines pair each contact field with the "a_completer" label, for the user
                // to fill in before sending.
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("societe_") + " " + Resource.getLabel("a_completer") + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("prenom_") + " " + Resource.getLabel("a_completer") + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("nom_") + " " + Resource.getLabel("a_completer") + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("telephone_") + " " + Resource.getLabel("a_completer") + "\n"));
                mailtoURIBuilder.append(toURI("\u2022 " + Resource.getLabel("difficulte_rencontree_") + " " + Resource.getLabel("a_completer") + "\n\n"));
                mailtoURIBuilder.append(toURI(Resource.getLabel("nous_vous_remercions") + "\n\n"));
                mailtoURIBuilder.append(toURI(Resource.getLabel("support_technique_evrilio") + "\n"));
                // new URI throws URISyntaxException when the assembled string is not a valid URI.
                // The encoding above keeps the query part valid.
                Desktop.getDesktop().mail(new URI(mailtoURIBuilder.toString()));
            } catch (final IOException | URISyntaxException e) {
                // Failures are only printed to standard error and the dialog shows nothing to the
                // user.
                e.printStackTrace();
            }
        });
        panel7.add(sendMailButton);
        centerPanel.add(panel7);

        // Footer
        final JPanel buttonPanel = new JPanel(null);
        // Uses the same pattern as the center panel: null layout first, then a BoxLayout bound to
        // the panel itself.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Choose license for information
        northPanel.add(new JLabel(Resource.getLabel("choisir_cle_licences_")));
        availableProductComboBox = new GUIFactory.PJComboBox<AvailableProduct>();
        // The renderer replaces the text with a "no key detected" message when the model is empty.
        // It tints the currently selected product light blue in the popup and colours expired
        // evaluation products red.
        availableProductComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
                final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // With an empty model the combo box still draws its display area. This branch
                // gives that area a message instead of a blank.
                if (list.getModel().getSize() == 0) {
                    label.setText(Resource.getLabel("aucune_cle_detectee"));
                }
                // Compares by reference with the current selection. The !isSelected test keeps the
                // highlight from overriding the colour of the row under the mouse.
                if (value == availableProductComboBox.getSelectedItem2() && !isSelected) {
                    label.setBackground(FoxtaSubstanceSkin.CLEAR_BLUE);
                }
                // Every branch sets the foreground explicitly, so each cell, selected or not, ends
                // black unless it is an evaluation product whose stop date is already past. A null
                // stop date never turns red.
                if (value instanceof AvailableProduct) {
                    final AvailableProduct availableProduct = (AvailableProduct) value;
                    if (availableProduct.getProductType().isEvaluation()) {
                        if (availableProduct.getTimeStopAsDate() != null && availableProduct.getTimeStopAsDate().before(new Date())) {
                            label.setForeground(Color.RED);
                        } else {
                            label.setForeground(Color.BLACK);
                        }
                    } else {
                        label.setForeground(Color.BLACK);
                    }
                } else {
                    label.setForeground(Color.BLACK);
                }

                return label;
            }
        });
        // JComboBox fires DESELECTED for the old item and SELECTED for the new one on each change.
        // Returning on DESELECTED makes the ids update and updateInfo run once per change, for the
        // newly selected product.
        availableProductComboBox.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.DESELECTED) {
                return;
            }

            // Storing both ids on the Manager lets the next getLicenseKit call, from the refresh
            // button or a later dialog, preselect this same key and product.
            manager.setLastValidKeyId(availableProductComboBox.getSelectedItem2().getKeyId());
            manager.setLastValidProductId(availableProductComboBox.getSelectedItem2().getProductId());
            updateInfo();
        });
        // Fills the chooser and the info rows before the dialog becomes visible at the end of the
        // constructor.
        updateComboBox();
        // The BorderLayout horizontal gap of 20 separates the chooser from the refresh button.
        final JPanel availableProductComboBoxPanel = new JPanel(new BorderLayout(20, 0));
        availableProductComboBoxPanel.add(availableProductComboBox, BorderLayout.CENTER);
        northPanel.add(availableProductComboBoxPanel);
        final JButton updateButton = new JButton(Resource.getLabel("actualiser"));
        // Re-runs the whole detection, so keys plugged in or removed since opening are picked up.
        updateButton.addActionListener(event -> updateComboBox());
        availableProductComboBoxPanel.add(updateButton, BorderLayout.EAST);

        // LMTS
        final JButton lmtsButton = new JButton(Resource.getLabel("ouvrir_lmts"));
        // Passes this dialog as the parent of the licence manager window.
        lmtsButton.addActionListener(event -> LicenseManagerManager.openWindow(this));
        buttonPanel.add(lmtsButton);
        buttonPanel.add(Box.createHorizontalStrut(10));

        // FAQ
        final JButton faqButton = new JButton(Resource.getLabel("visiter_faq"));
        faqButton.addActionListener(event -> {
            try {
                // Picks the French FAQ address when the Manager's language is exactly "FR",
                // otherwise the English one. Any failure, including a malformed address, is only
                // printed.
                Desktop.getDesktop().browse(new URI(manager.getLangue().equals("FR") ? manager.getFrenchFAQURL() : manager.getEnglishFAQURL()));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        });
        buttonPanel.add(faqButton);
        // The glue absorbs the spare width, pushing the close button to the right edge while the
        // other two buttons stay on the left.
        buttonPanel.add(Box.createHorizontalGlue());

        // Close
        final JButton closeButton = new JButton(Resource.getLabel("fermer"));
        closeButton.addActionListener(event -> this.dispose());
        buttonPanel.add(closeButton);

        // Closing through the window frame disposes the dialog, just like the close button.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        // The size is fixed at 700 by 350 pixels and resizing is disabled, so the layout is never
        // recomputed for other sizes.
        setSize(700, 350);
        setLocationRelativeTo(launcher);
        // Shown last, so all components and data are in place when the dialog appears.
        setVisible(true);
    }

    /**
     * Rebuilds the model from a fresh getLicenseKit result, selects its preselected product and
     * writes that product's ids to the Manager, then refreshes the info rows. It is synchronized
     * on the dialog, so two refreshes cannot interleave their model and Manager updates.
     */
    private synchronized void updateComboBox() {
        final LicenseKit licenseKit = getLicenseKit(manager);
        // The model is built from an array copy of the detected sequence, in the sorted order that
        // getAvailableProducts returns.
        availableProductComboBox.setModel(new DefaultComboBoxModel<>(licenseKit.getAvailableProducts().stream().toArray(AvailableProduct[]::new)));
        if (licenseKit.getSelectedProduct() != null) {
            availableProductComboBox.setSelectedItem2(licenseKit.getSelectedProduct());
            manager.setLastValidKeyId(licenseKit.getSelectedProduct().getKeyId());
            manager.setLastValidProductId(licenseKit.getSelectedProduct().getProductId());
        } else {
            // Zero ids mean "no previous choice", because getLicenseKit honours only ids greater
            // than zero. With zeros it falls back to the first product next time.
            manager.setLastValidKeyId(0);
            manager.setLastValidProductId(0);
        }
        updateInfo();
    }

    /**
     * Calls DllLink.logout() with no argument before anything else, then fills each label from the
     * selected product. Only non-evaluation products are logged into, to read the holder name, the
     * expiry and any cloud address.
     */
    private void updateInfo() {
        DllLink.logout();

        // Reset ?
        final AvailableProduct selectedProduct = availableProductComboBox.getSelectedItem2();
        String cloudHostname = null;
        // A null selection, as with an empty model, clears every value label and resets the expiry
        // colour.
        if (selectedProduct == null) {
            companyNameLabel.setText("");
            keyIdLabel.setText("");
            keyTypeLabel.setText("");
            hostnameLabel.setText("");
            expirationDateLabel.setText("");
            expirationDateLabel.setForeground(Color.BLACK);
        } else {
            // Stays null for evaluation products and whenever no KeyInfo could be read. In that
            // case a non-evaluation product shows a dash as its expiry.
            Date expirationDate = null;

            // Company name
            if (selectedProduct.getProductType().isEvaluation()) {
                companyNameLabel.setText(Resource.getLabel("licence_evaluation"));
            } else {
                String companyName = null;
                try {
                    // Logs into the selected key with its key id and the value 25. The matching
                    // DllLink.logout(25) below is reached only when no exception is thrown.
                    DllLink.login(selectedProduct.getKeyId(), 25);
                    final DllLink.KeyInfo keyInfo = DllLink.getKeyInfo();
                    String companyName1 = null;
                    String companyName2 = null;
                    if (keyInfo != null) {
                        expirationDate = keyInfo.getExpirationDate();
                        companyName1 = keyInfo.getCompanyName1();
                        companyName2 = keyInfo.getCompanyName2();

                        // Only for a local licence manager, and only if the key's XML has
                        // keyspec/port/address, that address becomes the cloud hostname. It then
                        // replaces the manager's hostname in the host row and switches the key
                        // type to "hasp_cl".
                        if (selectedProduct.getLicenseManager().isLocal() && keyInfo.getXmlKeyInfo().getChild2("keyspec").childExists2("port") && keyInfo.getXmlKeyInfo().getChild2("keyspec").getChild2("port").childExists2("address")) {
                            cloudHostname = keyInfo.getXmlKeyInfo().getChild2("keyspec").getChild2("port").getChild2("address").getText();
                        }
                    }
                    // Joins the two name parts with a space and trims the result. For example,
                    // "Acme" with an empty second part gives "Acme" rather than "Acme ". If the
                    // first part is null, a placeholder built from the "inconnu" label in angle
                    // brackets is shown.
                    if (companyName1 != null) {
                        if (companyName2 != null) {
                            companyName = (companyName1 + " " + companyName2).trim();
                        } else {
                            companyName = companyName1;
                        }
                    } else {
                        companyName = "<" + Resource.getLabel("inconnu") + ">";
                    }
                    DllLink.logout(25);
                } catch (final LicenseException e) {
                    // A LicenseException with Hasp error 101 still carries KeyInfo, so the same
                    // fields are read from it. Here the cloud address is taken whenever the XML
                    // path exists, with no isLocal test. Any other error leaves companyName null,
                    // and the label is then set to null text, which shows as empty.
                    if (e.getHaspError() == 101 && selectedProduct != null) {
                        final DllLink.KeyInfo keyInfo = e.getKeyInfo();
                        String companyName1 = null;
                        String companyName2 = null;
                        if (keyInfo != null) {
                            expirationDate = keyInfo.getExpirationDate();
                            companyName1 = keyInfo.getCompanyName1();
                            companyName2 = keyInfo.getCompanyName2();

                            if (keyInfo.getXmlKeyInfo().getChild2("keyspec").childExists2("port") && keyInfo.getXmlKeyInfo().getChild2("keyspec").getChild2("port").childExists2("address")) {
                                cloudHostname = keyInfo.getXmlKeyInfo().getChild2("keyspec").getChild2("port").getChild2("address").getText();
                            }
                        }
                        if (companyName1 != null) {
                            if (companyName2 != null) {
                                companyName = (companyName1 + " " + companyName2).trim();
                            } else {
                                companyName = companyName1;
                            }
                        } else {
                            companyName = "<" + Resource.getLabel("inconnu") + ">";
                        }
                    }
                }
                companyNameLabel.setText(companyName);
            }

            // Key id
            keyIdLabel.setText("" + selectedProduct.getKeyId());

            // Key type
            keyTypeLabel.setText(Resource.getLabel(selectedProduct.getProductType().isMonopost() ? "hasp_hl" : (cloudHostname == null ? "hasp_sl" : "hasp_cl")));

            // Key hostname
            hostnameLabel.setText(cloudHostname == null ? selectedProduct.getLicenseManager().getHostname() : cloudHostname);

            // Expiration date
            if (selectedProduct.getProductType().isEvaluation()) {
                // Evaluation products use the trial stop date from the product, printed in medium
                // style for French or English. The HTML font colour is red when that date is
                // already past.
                final Date timeStopDate = selectedProduct.getTimeStopAsDate();
                if (timeStopDate != null) {
                    expirationDateLabel.setText("<html><font color='" + (timeStopDate.before(new Date()) ? "red" : "black") + "'>" + DateFormat.getDateInstance(DateFormat.MEDIUM, manager.getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH).format(timeStopDate) + "</font></html>");
                } else {
                    // The en dash (U+2013) marks an evaluation product without a stop date.
                    expirationDateLabel.setText("\u2013");
                }
            } else {
                if (expirationDate != null) {
                    // Key expiries show the "fin_date" label followed by the full month name and
                    // the four-digit year, with no day. The HTML colour and the label foreground
                    // are both set red for a past date and black otherwise.
                    expirationDateLabel.setText("<html><font color='" + (expirationDate.before(new Date()) ? "red" : "black") + "'>" + Resource.getLabel("fin_date") + " " + new SimpleDateFormat("MMMMM yyyy", (manager.getLangue().equals("FR") ? Locale.FRENCH : Locale.ENGLISH)).format(expirationDate) + "</font></html>");
                    if (expirationDate.before(new Date())) {
                        expirationDateLabel.setForeground(Color.RED);
                    } else {
                        expirationDateLabel.setForeground(Color.BLACK);
                    }
                } else {
                    expirationDateLabel.setText("\u2013");
                }
            }

        }

        // Forces layout and painting after label texts, and therefore their preferred widths, have
        // changed.
        centerPanel.revalidate();
        centerPanel.repaint();
    }

    /**
     * Chooses the product to preselect. First choice is an exact match of the Manager's last key
     * and product ids, when both are above zero. Next is any product on the last key alone. Last
     * is the first product of the sorted list. For example, with last ids key 7 and product 3 and
     * products (7,2) and (9,3), there is no exact match, so (7,2) is chosen by key. Any exception
     * yields an empty list and no selection.
     */
    public static LicenseKit getLicenseKit(final Manager manager) {
        AvailableProduct selectedProduct = null;
        Sequence<AvailableProduct> availableProducts;
        try {
            // Get available products as a list
            availableProducts = getAvailableProducts(manager);

            // And choose the one to select (if any)
            if (!availableProducts.isEmpty()) {
                final long lastValidKeyId = manager.getLastValidKeyId();
                final int lastValidProductId = manager.getLastValidProductId();
                // The anyMatch guard ensures the following filter finds a product, so orElse(null)
                // is reached only if the list changes in between.
                if (lastValidKeyId > 0 && lastValidProductId > 0 && availableProducts.stream().anyMatch(availableProduct -> availableProduct.getKeyId() == lastValidKeyId && availableProduct.getProductId() == lastValidProductId)) {
                    selectedProduct = availableProducts.stream().filter(availableProduct -> availableProduct.getKeyId() == lastValidKeyId && availableProduct.getProductId() == lastValidProductId).findAny().orElse(null);
                } else if (lastValidKeyId > 0 && availableProducts.stream().mapToLong(AvailableProduct::getKeyId).anyMatch(keyId -> keyId == lastValidKeyId)) {
                    selectedProduct = availableProducts.stream().filter(availableProduct -> availableProduct.getKeyId() == lastValidKeyId).findAny().orElse(null);
                }
                if (selectedProduct == null) {
                    // Because getAvailableProducts sorts its result, this fallback is the first
                    // product in natural order.
                    selectedProduct = availableProducts.getFirst();
                }
            }
        } catch (final Exception ex) {
            // On failure, the caller receives an empty, non-null list and a null selection, which
            // the dialog shows as "no key detected".
            Common.getLogger().warn(ex.toString());
            availableProducts = new SmartList<>(0);
            selectedProduct = null;
        }
        // The anonymous LicenseKit can capture only effectively final locals, so the reassigned
        // variables are copied into finals first.
        final AvailableProduct finalSelectedProduct = selectedProduct;
        final Sequence<AvailableProduct> finalAvailableProducts = availableProducts;
        return new LicenseKit() {
            @Override
            public AvailableProduct getSelectedProduct() {
                return finalSelectedProduct;
            }

            @Override
            public Sequence<AvailableProduct> getAvailableProducts() {
                return finalAvailableProducts;
            }
        };
    }

    /**
     * Find all available products for current user
     *
     * @param manager the manager
     * @return available products for current user
     */
    private static Sequence<AvailableProduct> getAvailableProducts(final Manager manager) {
        // Get all license managers (non-embedded ones only)
        List2<LicenseManager> licenseManagers = new SmartList<>();
        // The first query uses an empty scope and asks the runtime for every licence manager's id,
        // ip and embedded flag. On systems whose default locale tag contains "fr" or "FR" it also
        // asks for the hostname.
        try {
            String lmScope = "<haspscope/>";
            // The whole language tag is searched. For example, "fr-CA" and "en-FR" both match,
            // while "en-US" does not.
            final boolean frenchSystem = Locale.getDefault().toLanguageTag().contains("fr") || Locale.getDefault().toLanguageTag().contains("FR");
            String lmFormat;
            if (frenchSystem) {
                lmFormat = "" +
                        "<haspformat root=\"hasp_info\">" +
                        "    <license_manager>" +
                        "        <attribute name=\"id\" />" +
                        "        <attribute name=\"hostname\" />" +
                        "        <attribute name=\"ip\" />" +
                        "        <attribute name=\"is_embedded_lm\" />" +
                        "    </license_manager>" +
                        "</haspformat>";
            } else {
                lmFormat = "" +
                        "<haspformat root=\"hasp_info\">" +
                        "    <license_manager>" +
                        "        <attribute name=\"id\" />" +
                        "        <attribute name=\"ip\" />" +
                        "        <attribute name=\"is_embedded_lm\" />" +
                        "    </license_manager>" +
                        "</haspformat>";
            }
            // Each query uses the same sequence: create a Hasp with 0L, call getInfo with scope,
            // format and VENDOR_CODE, read the status with getLastError, then logout. The status
            // is read before logout so it belongs to the getInfo call.
            final Hasp lmHasp = new Hasp(0L);
            final String lmInfo = lmHasp.getInfo(lmScope, lmFormat, VENDOR_CODE);
            final int lmStatus = lmHasp.getLastError();
            lmHasp.logout();

            Common.getLogger().info("Getting LMs with status code " + lmStatus);

            // A non-OK status is thrown here and caught at the end of this block. No manager has
            // been added by then, so only the no-manager pass below can find keys.
            if (lmStatus != HASP_STATUS_OK) {
                throw new Exception("Unable to get LMs (status: " + lmStatus + ")");
            }

            final SmartElement lmInfoElement;
            try {
                // The XML string is turned into bytes by ReaderInputStream, read back as UTF-8 and
                // parsed with SAXBuilder. Its root is then converted to a SmartElement. I/O and
                // parse failures are rethrown with their cause.
                lmInfoElement = XMLUtils.convertXMLTree(new SAXBuilder().build(new InputStreamReader(new ZipUtils.ReaderInputStream(new StringReader(lmInfo)), "utf-8")).getRootElement());
            } catch (final IOException e) {
                throw new Exception("Unable to read response from request", e);
            } catch (final JDOMException e) {
                throw new Exception("Unable to parse response from request", e);
            }

            final Sequence<SmartElement> licenseManagerElements = lmInfoElement.getChildren2("license_manager");
            for (final SmartElement licenseManagerElement : licenseManagerElements) {
                final String id = licenseManagerElement.getAttributeValue2("id");
                final String ip = licenseManagerElement.getAttributeValue2("ip");
                final String hostname;
                // On French-locale systems the reported hostname is shown. Elsewhere the ip is
                // also used as the hostname.
                if (frenchSystem) {
                    hostname = licenseManagerElement.getAttributeValue2("hostname");
                } else {
                    hostname = ip;
                }
                final String isEmbeddedLM = licenseManagerElement.getAttributeValue2("is_embedded_lm");

                Common.getLogger().info("Found LM " + id + " on " + hostname + "/" + ip + (isEmbeddedLM.equals("1") ? " (embedded)" : ""));

                // Only managers whose flag is exactly "0" are kept. "1" is logged as embedded and
                // dropped, and any other value is dropped silently.
                if (isEmbeddedLM.equals("0")) {
                    licenseManagers.add(new LicenseManager(id, hostname, ip));
                }
            }

        } catch (final Exception ex) {
            // A failure partway through the loop keeps the managers added before it and still lets
            // the key passes run.
            Common.getLogger().warn(ex.toString());
        }

        // List2 that will hold all our FoXta licenses
        final List2<AvailableProduct> availableProducts = new SmartList<>();

        // Get all keys on each of them
        for (final LicenseManager licenseManager : licenseManagers) {
            // Each manager has its own try, so a failure on one is logged and the loop moves on to
            // the next. The scope restricts the query to that manager's id, and the format asks
            // for each key's id and type, its products and their features.
            try {
                final String lmKeysScope = "<haspscope>    <license_manager id=\"" + licenseManager.getId() + "\" /></haspscope>";
                final String lmKeysFormat = "" +
                        "<haspformat root=\"hasp_info\">" +
                        "    <hasp>" +
                        "        <attribute name=\"id\" />" +
                        "        <attribute name=\"type\" />" +
                        "        <product>" +
                        "            <attribute name=\"id\" />" +
                        "            <attribute name=\"name\" />" +
                        "            <feature>" +
                        "                <attribute name=\"id\" />" +
                        "                <attribute name=\"usable\" />" +
                        "                <attribute name=\"license\" />" +
                        "            </feature>" +
                        "        </product>" +
                        "    </hasp>" +
                        "</haspformat>";
                final Hasp lmKeysHasp = new Hasp(0L);
                final String lmKeysInfo = lmKeysHasp.getInfo(lmKeysScope, lmKeysFormat, VENDOR_CODE);
                final int lmKeysStatus = lmKeysHasp.getLastError();
                lmKeysHasp.logout();

                Common.getLogger().info("Getting keys for LM " + licenseManager.getId() + " with status code " + lmKeysStatus);

                // HASP_CONTAINER_NOT_FOUND is read as "this manager has no keys" and skips it. Any
                // other non-OK status aborts this manager through the catch below.
                if (lmKeysStatus != HASP_STATUS_OK &&
                        lmKeysStatus != HASP_CONTAINER_NOT_FOUND) {
                    throw new Exception("Unable to get available keys (status: " + lmKeysStatus + ")");
                }
                if (lmKeysStatus == HASP_CONTAINER_NOT_FOUND) {
                    continue;
                }

                final SmartElement lmKeysElement;
                try {
                    lmKeysElement = XMLUtils.convertXMLTree(new SAXBuilder().build(new InputStreamReader(new ZipUtils.ReaderInputStream(new StringReader(lmKeysInfo)), "utf-8")).getRootElement());
                } catch (final IOException e) {
                    throw new Exception("Unable to read response from request", e);
                } catch (final JDOMException e) {
                    throw new Exception("Unable to parse response from request", e);
                }

                final Sequence<SmartElement> haspElements = lmKeysElement.getChildren2("hasp");
                Common.getLogger().info("For LM " + licenseManager.getId() + " on " + licenseManager.getHostname() + "/" + licenseManager.getIp() + ":");
                for (final SmartElement haspElement : haspElements) {
                    final String keyIdText = haspElement.getAttributeValue2("id");
                    // A key or product id that does not parse throws NumberFormatException, which
                    // abandons the rest of this manager's keys.
                    final long keyIdValue = Long.parseLong(keyIdText);
                    final String keyType = haspElement.getAttributeValue2("type");

                    final Sequence<SmartElement> productElements = haspElement.getChildren2("product");
                    Common.getLogger().info("    For key " + keyIdValue + ":");
                    for (final SmartElement productElement : productElements) {
                        final String productIdText = productElement.getAttributeValue2("id");
                        final int productIdValue = Integer.parseInt(productIdText);
                        final String productName = productElement.getAttributeValue2("name");

                        // Products that ProductType.isFoxtaProductId rejects are logged and
                        // skipped, so they never reach the list.
                        if (!ProductType.isFoxtaProductId(productIdValue, manager)) {
                            Common.getLogger().info("        Found non-FoXta product " + productIdValue + "/" + productName);
                            continue;
                        }

                        Common.getLogger().info("        Found FoXta product " + productIdValue + "/" + productName + " with:");
                        final Sequence<SmartElement> featureElements = productElement.getChildren2("feature");
                        // A product with no feature elements starts unusable and is never added.
                        boolean usable = !featureElements.isEmpty();
                        String featureLicenseType = "";
                        long featureTimeStartMillis = 0;
                        long featureTotalTimeMillis = 0;
                        // For a professional product, the first unusable feature marks the whole
                        // product unusable and stops the scan. For other types, unusable features
                        // do not clear the flag. featureLicenseType keeps the value of the last
                        // feature examined, and the add decision below uses that value.
                        for (final SmartElement featureElement : featureElements) {
                            final String featureIdText = featureElement.getAttributeValue2("id");
                            final int featureIdValue = Integer.parseInt(featureIdText);
                            final String featureUsableText = featureElement.getAttributeValue2("usable");
                            final boolean featureUsable = featureUsableText.equals("true");
                            featureLicenseType = featureElement.getAttributeValue2("license_type");

                            if (featureUsable) {
                                Common.getLogger().info("#           Found feature " + featureIdValue + "/" + featureLicenseType + " that is usable");
                            } else {
                                Common.getLogger().info("            Found feature " + featureIdValue + "/" + featureLicenseType);
                            }

                            if (!featureUsable && ProductType.getProductType(productIdValue, manager).isProfessional()) {
                                usable = false;
                                break;
                            }

                            // Trial start and total time are given in seconds and stored in
                            // milliseconds. For example, "3600" gives 3,600,000. Text that does
                            // not parse as a long gives -1, and the last trial feature seen
                            // provides the values.
                            if (ProductType.getProductType(productIdValue, manager).isEvaluation() && featureLicenseType.equals("trial")) {
                                final String featureTimeStartText = featureElement.getAttributeValue2("time_start");
                                try {
                                    featureTimeStartMillis = Long.parseLong(featureTimeStartText) * 1000;
                                } catch (final NumberFormatException e) {
                                    featureTimeStartMillis = -1;
                                }
                                final String featureTotalTimeText = featureElement.getAttributeValue2("total_time");
                                try {
                                    featureTotalTimeMillis = Long.parseLong(featureTotalTimeText) * 1000;
                                } catch (final NumberFormatException e) {
                                    featureTotalTimeMillis = -1;
                                }
                            }
                        }
                        if (usable) {
                            if (ProductType.getProductType(productIdValue, manager).isEvaluation() && featureLicenseType.equals("trial")) {
                                // Trial evaluation products use the constructor that takes the
                                // start and total times. All other usable products use the plain
                                // one, tied to this licence manager.
                                availableProducts.add(new AvailableProduct(keyIdValue, keyType, productIdValue, productName, licenseManager, featureTimeStartMillis, featureTotalTimeMillis, manager));
                            } else {
                                availableProducts.add(new AvailableProduct(keyIdValue, keyType, productIdValue, productName, licenseManager, manager));
                            }
                        }
                    }
                }
            } catch (final Exception ex) {
                Common.getLogger().warn(ex.toString());
            }
        }

        // ...and on keys seen without a license manager
        try {
            // The last pass queries all keys with an empty scope, using the same format and the
            // same feature rules as the per-manager pass.
            String noLmScope = "<haspscope/>";
            String noLmFormat = "" +
                    "<haspformat root=\"hasp_info\">" +
                    "    <hasp>" +
                    "        <attribute name=\"id\" />" +
                    "        <attribute name=\"type\" />" +
                    "        <product>" +
                    "            <attribute name=\"id\" />" +
                    "            <attribute name=\"name\" />" +
                    "            <feature>" +
                    "                <attribute name=\"id\" />" +
                    "                <attribute name=\"usable\" />" +
                    "                <attribute name=\"license\" />" +
                    "            </feature>" +
                    "        </product>" +
                    "    </hasp>" +
                    "</haspformat>";
            final Hasp noLmHasp = new Hasp(0L);
            final String noLmInfo = noLmHasp.getInfo(noLmScope, noLmFormat, VENDOR_CODE);
            final int noLmStatus = noLmHasp.getLastError();
            noLmHasp.logout();

            Common.getLogger().info("Getting keys without LM with status code " + noLmStatus);

            if (noLmStatus != HASP_STATUS_OK &&
                    noLmStatus != HASP_CONTAINER_NOT_FOUND) {
                throw new Exception("Unable to get available keys (status: " + noLmStatus + ")");
            }
            // Setting the scope to null serves as the flag that skips parsing when no key is
            // present.
            if (noLmStatus == HASP_CONTAINER_NOT_FOUND) {
                noLmScope = null;
            }

            if (noLmScope != null) {
                final SmartElement noLmElement;
                try {
                    noLmElement = XMLUtils.convertXMLTree(new SAXBuilder().build(new InputStreamReader(new ZipUtils.ReaderInputStream(new StringReader(noLmInfo)), "utf-8")).getRootElement());
                } catch (final IOException e) {
                    throw new Exception("Unable to read response from request", e);
                } catch (final JDOMException e) {
                    throw new Exception("Unable to parse response from request", e);
                }

                final Sequence<SmartElement> haspElements = noLmElement.getChildren2("hasp");
                for (final SmartElement haspElement : haspElements) {
                    final String keyIdText = haspElement.getAttributeValue2("id");
                    final long keyIdValue = Long.parseLong(keyIdText);
                    final String keyType = haspElement.getAttributeValue2("type");

                    final Sequence<SmartElement> productElements = haspElement.getChildren2("product");
                    Common.getLogger().info("    For key " + keyIdValue + ":");
                    for (final SmartElement productElement : productElements) {
                        final String productIdText = productElement.getAttributeValue2("id");
                        final int productIdValue = Integer.parseInt(productIdText);
                        final String productName = productElement.getAttributeValue2("name");

                        if (!ProductType.isFoxtaProductId(productIdValue, manager)) {
                            Common.getLogger().info("        Found non-FoXta product " + productIdValue + "/" + productName);
                            continue;
                        }

                        Common.getLogger().info("        Found FoXta product " + productIdValue + "/" + productName + " with:");
                        final Sequence<SmartElement> featureElements = productElement.getChildren2("feature");
                        boolean usable = !featureElements.isEmpty();
                        String featureLicenseType = "";
                        long featureTimeStartMillis = 0;
                        long featureTotalTimeMillis = 0;
                        for (final SmartElement featureElement : featureElements) {
                            final String featureIdText = featureElement.getAttributeValue2("id");
                            final int featureIdValue = Integer.parseInt(featureIdText);
                            final String featureUsableText = featureElement.getAttributeValue2("usable");
                            final boolean featureUsable = featureUsableText.equals("true");
                            featureLicenseType = featureElement.getAttributeValue2("license_type");

                            if (featureUsable) {
                                Common.getLogger().info("#           Found feature " + featureIdValue + "/" + featureLicenseType + " that is usable");
                            } else {
                                Common.getLogger().info("            Found feature " + featureIdValue + "/" + featureLicenseType);
                            }

                            if (!featureUsable && ProductType.getProductType(productIdValue, manager).isProfessional()) {
                                usable = false;
                                break;
                            }

                            if (ProductType.getProductType(productIdValue, manager).isEvaluation() && featureLicenseType.equals("trial")) {
                                final String featureTimeStartText = featureElement.getAttributeValue2("time_start");
                                try {
                                    featureTimeStartMillis = Long.parseLong(featureTimeStartText) * 1000;
                                } catch (final NumberFormatException e) {
                                    featureTimeStartMillis = -1;
                                }
                                final String featureTotalTimeText = featureElement.getAttributeValue2("total_time");
                                try {
                                    featureTotalTimeMillis = Long.parseLong(featureTotalTimeText) * 1000;
                                } catch (final NumberFormatException e) {
                                    featureTotalTimeMillis = -1;
                                }
                            }
                        }
                        if (usable) {
                            AvailableProduct availableProduct;
                            if (ProductType.getProductType(productIdValue, manager).isEvaluation() && featureLicenseType.equals("trial")) {
                                // Keys found this way are attached to
                                // LicenseManager.NULL_LICENSE_MANAGER instead of a real manager.
                                availableProduct = new AvailableProduct(keyIdValue, keyType, productIdValue, productName, LicenseManager.NULL_LICENSE_MANAGER, featureTimeStartMillis, featureTotalTimeMillis, manager);
                            } else {
                                availableProduct = new AvailableProduct(keyIdValue, keyType, productIdValue, productName, LicenseManager.NULL_LICENSE_MANAGER, manager);
                            }
                            // A product is added only if no entry already has the same key id and
                            // product id. Keys found through a manager keep that manager. For
                            // example, (7,2) found on a manager is not replaced by (7,2) seen
                            // again here.
                            if (availableProducts.stream().noneMatch(anAvailableProduct -> availableProduct.getKeyId() == anAvailableProduct.getKeyId() && availableProduct.getProductId() == anAvailableProduct.getProductId())) {
                                availableProducts.add(availableProduct);
                                Common.getLogger().info("        Added (new key found)");
                            } else {
                                Common.getLogger().info("        Not added (already present)");
                            }
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            Common.getLogger().warn(ex.toString());
        }

        // Sort all products from all available keys by their natural order
        availableProducts.sort(null);

        return availableProducts;
    }

    /**
     * Percent-encodes every character except unreserved ones (letters, digits, "-", ".", "_" and
     * "~"), for use in the mailto URI. A newline becomes CRLF, and other characters become their
     * UTF-8 bytes. For example, "a b:c" gives "a%20b%3Ac", and "é" gives "%C3%A9".
     */
    public static String toURI(final String text) {
        final StringBuilder builder = new StringBuilder();
        // Newlines are expanded before encoding, so each "\n" comes out as "%0D%0A".
        for (final byte b : text.replace("\n", "\r\n").getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed, so the mask maps them to 0–255. For example, byte -61 becomes
            // 195 and prints as "%C3". Unmasked, the format would print "FFFFFFC3".
            final int c = b & 0xFF;
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '.' || c == '_' || c == '~') {
                builder.append((char) c);
            } else {
                builder.append(String.format("%%%02X", c));
            }
        }
        return builder.toString();
    }

    /**
     * Status codes compared with the getLastError result of each getInfo query.
     * CONTAINER_NOT_FOUND is handled as "no keys" rather than as an error.
     */
    private static final int HASP_STATUS_OK = 0;
    private static final int HASP_CONTAINER_NOT_FOUND = 50;
    /**
     * Passed as the vendor code argument to every getInfo query in this class.
     */
    private static final String VENDOR_CODE = "YOUR_VENDOR_CODE";

}
