package evrilio.foxta.gui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.VetoException;
import evrilio.common.task.EndMode;
import evrilio.common.task.SimpleTask;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.Project;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.PrintShotManager;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;
import evrilio.foxta.gui.resultpanel.TasdisqResultPanel;
import evrilio.foxta.gui.resultpanel.TasplaqIsovalueResultPanel;
import evrilio.foxta.gui.resultpanel.TasplanResultPanel;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.task.WriteInputFileTask;
import evrilio.foxta.gui.wizard.LicenseInfoWizard;

/**
 * The main window: the open project, a left and a right area (the module's input view on the left
 * during data input), the history strip, and the menus.
 */
public class MainFrame extends JFrame {

	public static final Border STANDARD_LINE_BORDER = BorderFactory.createLineBorder(GUIConstants.VERT_FOXTA);
	/** Panel code of the data input view. */
	public static final int DATA_INPUT = 20;

	private static volatile MainFrame mainFrame;

	private final Launcher launcher;
	private final Manager manager;
	private final InputPanel inputPanel = new InputPanel();
	private final CartouchePanel cartouchePanel = new CartouchePanel();
	private final JPanel leftArea = new JPanel(new BorderLayout());
	private final JPanel rightArea = new JPanel(new BorderLayout());
	private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.leftArea, this.rightArea);
	private final GraphicalPanel graphicalPanel = new GraphicalPanel();
	private final JMenu moduleMenu = new JMenu(Resource.getLabel("module"));
	private final PrintShotManager printShotManager = new PrintShotManager();
	private int inputDividerLocation = -1;
	private volatile Project project;

	public MainFrame(Launcher launcher, Manager manager) {
		super("FoXta");
		this.launcher = launcher;
		this.manager = manager;
		mainFrame = this;
		this.splitPane.setResizeWeight(0.5);
		this.getContentPane().add(this.splitPane, BorderLayout.CENTER);
		this.getContentPane().add(this.cartouchePanel, BorderLayout.SOUTH);
		this.changePanelGauche(DATA_INPUT);
		this.changePanelDroit(DATA_INPUT);
		this.setGlassPane(new WaitGlassPane());
		this.setJMenuBar(this.createMenuBar());
		this.setProject(null);
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				MainFrame.this.quit();
			}
		});
		this.setSize(1200, 800);
		this.setLocationRelativeTo(null);
	}

	public static MainFrame getMainFrame() {
		return mainFrame;
	}

	public PrintShotManager getPrintShotManager() {
		return this.printShotManager;
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(Resource.getLabel("fichier"));
		fileMenu.add(item("nouveau", KeyEvent.VK_N, () -> {
			this.fermer();
			this.setProject(new Project());
		}));
		fileMenu.add(item("ouvrir...", KeyEvent.VK_O, () -> {
			File file = this.chooseFile(false);
			if (file != null) {
				this.fermer();
				this.ouvrir(file);
			}
		}));
		fileMenu.add(item("enregistrer", KeyEvent.VK_S, () -> this.sauver(false)));
		fileMenu.add(item("enregistrer_sous...", 0, () -> this.sauver(true)));
		fileMenu.add(item("fermer", KeyEvent.VK_W, () -> this.fermer()));
		fileMenu.addSeparator();
		JMenuItem printItem = item("imprimer...", 0, () -> {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPageable(this.printShotManager.getBook(job.defaultPage()));
			if (job.printDialog())
				job.print();
		});
		// The shots are taken on the result screens: the item is enabled on opening the menu once there is one.
		printItem.setEnabled(false);
		fileMenu.addChangeListener(event -> printItem.setEnabled(!this.printShotManager.getPrintShots().isEmpty()));
		fileMenu.add(printItem);
		fileMenu.addSeparator();
		fileMenu.add(item("quitter", KeyEvent.VK_Q, this::quit));
		menuBar.add(fileMenu);
		menuBar.add(this.moduleMenu);
		JMenu calculationMenu = new JMenu(Resource.getLabel("calcul"));
		calculationMenu.add(item("calculer", KeyEvent.VK_F5, this::calculate));
		menuBar.add(calculationMenu);
		JMenu helpMenu = new JMenu(Resource.getLabel("aide"));
		helpMenu.add(item("information_cle_licence...", 0, () -> new LicenseInfoWizard(this.launcher, this.manager)));
		helpMenu.add(item("a_propos_de...", 0, () -> new AboutDialog(this)));
		menuBar.add(helpMenu);
		return menuBar;
	}

	private interface Action {
		void run() throws Exception;
	}

	/** A menu item showing the label of key, followed by "..." when key ends with it. */
	private JMenuItem item(String key, int shortcut, Action action) {
		JMenuItem item = new JMenuItem(key.endsWith("...") ? Resource.getLabel(key.substring(0, key.length() - 3)) + "..." : Resource.getLabel(key));
		if (shortcut == KeyEvent.VK_F5)
			item.setAccelerator(KeyStroke.getKeyStroke(shortcut, 0));
		else if (shortcut != 0)
			item.setAccelerator(KeyStroke.getKeyStroke(shortcut, KeyEvent.CTRL_DOWN_MASK));
		item.addActionListener(event -> {
			try {
				action.run();
			} catch (VetoException e) {
				// The user cancelled.
			} catch (Exception e) {
				Common.getLogger().error(e, this);
			}
		});
		return item;
	}

	private File chooseFile(boolean save) {
		JFileChooser chooser = new JFileChooser(this.project != null && this.project.getFile() != null ? this.project.getFile().getParentFile() : null);
		chooser.setFileFilter(new FileNameExtensionFilter(Resource.getLabel("projets_foxta") + " (*.f4p)", "f4p"));
		if ((save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this)) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		return save && !file.getName().toLowerCase().endsWith(".f4p") ? new File(file.getPath() + ".f4p") : file;
	}

	private static void onEventThread(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (InterruptedException | InvocationTargetException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public Manager getManager() {
		return this.manager;
	}

	/** The open project, or null. */
	public Project getProject() {
		return this.project;
	}

	public InputPanel getInputPanel() {
		return this.inputPanel;
	}

	public GraphicalPanel getGraphicalPanel() {
		return this.graphicalPanel;
	}

	public CartouchePanel getCartouchePanel() {
		return this.cartouchePanel;
	}

	private void setProject(Project project) {
		this.project = project;
		this.moduleMenu.removeAll();
		ButtonGroup group = new ButtonGroup();
		if (project != null) {
			for (Module<?> module : project.getModules()) {
				JRadioButtonMenuItem item = new JRadioButtonMenuItem(module.getName());
				item.addActionListener(event -> this.loadModule(module));
				group.add(item);
				this.moduleMenu.add(item);
			}
		}
		this.moduleMenu.setEnabled(project != null);
		this.printShotManager.clear();
		this.changePanelDroit(DATA_INPUT);
		this.inputPanel.setModule(null);
		if (project != null && !project.getModules().isEmpty())
			this.loadModule(project.getModules().get(0));
		this.updateGraphics();
		this.showProjectName();
	}

	/** The project's file name in the title and, with its title and business number, above the history. */
	private void showProjectName() {
		Project project = this.project;
		String name = project == null ? null : project.getFile() == null ? Resource.getLabel("nouveau_projet") : project.getFile().getName();
		this.setTitle("FoXta" + (name == null ? "" : " - " + name));
		this.cartouchePanel.setProjectText(project == null ? null : name + (project.getTitle().isEmpty() ? "" : " : " + project.getTitle())
				+ (project.getBusinessNumber().isEmpty() ? "" : " (" + Resource.getLabel("numero_d_affaire") + " " + project.getBusinessNumber() + ")"));
	}

	/**
	 * Opens a project file, from any thread: the glass pane is up when this returns and goes down
	 * once the file is read. A file that cannot be read is reported and the project stays as it was.
	 */
	public void ouvrir(File file) {
		onEventThread(() -> this.getGlassPane().setVisible(true));
		new Thread(() -> {
			Project opened = null;
			Exception error = null;
			try {
				opened = Project.read(file);
			} catch (Exception e) {
				error = e;
			}
			Project result = opened;
			Exception failure = error;
			SwingUtilities.invokeLater(() -> {
				if (result != null) {
					this.setProject(result);
					this.cartouchePanel.addHistoryLine(Resource.getLabel("projet_ouvert") + " " + file.getPath());
				}
				this.getGlassPane().setVisible(false);
				if (failure != null) {
					Common.getLogger().warn("Cannot open " + file + ": " + failure);
					this.cartouchePanel.addHistoryLine(Resource.getLabel("impossible_ouvrir_fichier") + " " + file.getPath());
					JOptionPane.showMessageDialog(this, Resource.getLabel("impossible_ouvrir_fichier") + "\n" + file.getPath() + "\n" + failure.getMessage(),
							Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
				}
			});
		}, "open " + file.getName()).start();
	}

	public boolean isGlassPaneVisible() {
		return this.getGlassPane().isVisible();
	}

	/**
	 * Saves the project, from any thread, before returning: in its file, or in a file the user
	 * chooses when saveAs is true or the project has none yet.
	 */
	public void sauver(boolean saveAs) {
		Project project = this.project;
		if (project == null)
			return;
		File[] file = { project.getFile() };
		if (saveAs || file[0] == null)
			onEventThread(() -> file[0] = this.chooseFile(true));
		if (file[0] == null)
			return;
		try {
			project.write(file[0]);
			project.setFile(file[0]);
			this.cartouchePanel.addHistoryLine(Resource.getLabel("projet_enregistre") + " " + file[0].getPath());
			onEventThread(this::showProjectName);
		} catch (Exception e) {
			Common.getLogger().error(e, this);
		}
	}

	public void fermer() throws VetoException {
		this.fermer(false);
	}

	/**
	 * Closes the project. When it was modified since it was opened or saved, asks first whether to
	 * save it, unless force is true, a batch mode runs or the window is not shown: Oui saves it as
	 * Enregistrer does, Non drops it, Annuler (or a save not made) vetoes and leaves it open.
	 */
	public void fermer(boolean force) throws VetoException {
		Project project = this.project;
		if (!force && !Launcher.isValidationMode() && !Launcher.isCalculationMode() && this.isShowing() && project != null && project.isModified()) {
			String[] options = { Resource.getLabel("oui"), Resource.getLabel("non"), Resource.getLabel("annuler") };
			int[] answer = new int[1];
			onEventThread(() -> answer[0] = JOptionPane.showOptionDialog(this, Resource.getLabel("enregistrer_modifications"), this.getTitle(),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]));
			if (answer[0] == JOptionPane.YES_OPTION)
				this.sauver(false);
			if (answer[0] != JOptionPane.NO_OPTION && project.isModified())
				throw new VetoException();
		}
		onEventThread(() -> this.setProject(null));
	}

	private void quit() {
		try {
			this.fermer();
			this.dispose();
			Common.exit(0);
		} catch (VetoException e) {
			// The user cancelled.
		}
	}

	/** Shows the module's input view on its current variant, and the graphical view in place of a result screen. */
	public void loadModule(Module<?> module) {
		this.inputPanel.setModule(module);
		for (Component item : this.moduleMenu.getMenuComponents())
			((JRadioButtonMenuItem) item).setSelected(((JRadioButtonMenuItem) item).getText().equals(module.getName()));
		this.changePanelDroit(DATA_INPUT);
		if (!this.isADroite(this.inputPanel))
			this.changePanelGauche(DATA_INPUT);
	}

	private void calculate() throws BadLocationException {
		Module<?> module = this.inputPanel.getModule();
		if (module == null || module.getCurrentVariant() == null)
			return;
		if (!module.isLicenseValidFor(Launcher.getLastGoodVersionType())) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("module_hors_licence"), module.getName(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		Variant<?> variant = module.getCurrentVariant();
		SimpleTask[] tasks = { new WriteInputFileTask(variant, true), new KernelTask(variant), new DecodeResultTask(variant) };
		new TaskDialog(EndMode.CLOSE_ON_SUCCESS, tasks);
		for (SimpleTask task : tasks) {
			if (task.isOnError()) {
				String text = task.getWhiteboard().getDocument().getText(0, task.getWhiteboard().getDocument().getLength()).trim();
				this.cartouchePanel.addHistoryLine(Resource.getLabel("calcul_echoue", new String[] { "%v", variant.getIdentifier(), "%m", module.getName() }) + " " + text.substring(text.lastIndexOf('\n') + 1));
			}
		}
	}

	public void changePanelGauche(int code) {
		this.show(this.leftArea, code);
	}

	public void changePanelDroit(int code) {
		this.show(this.rightArea, code);
	}

	/** Shows in an area what it shows during data input (code 20): the input view on the left. */
	private void show(JPanel area, int code) {
		if (code != DATA_INPUT)
			throw new IllegalArgumentException("Unknown panel code " + code);
		this.setArea(area, area == this.leftArea ? this.inputPanel : this.graphicalPanel);
	}

	private void setArea(JPanel area, JComponent component) {
		// A result screen takes half the width; the input view gets back the divider it had (-1: its preferred width).
		if (area == this.rightArea && this.isADroite(this.graphicalPanel) && component != this.graphicalPanel) {
			this.inputDividerLocation = this.splitPane.getDividerLocation();
			this.splitPane.setDividerLocation(0.5);
		} else if (area == this.rightArea && !this.isADroite(this.graphicalPanel) && component == this.graphicalPanel)
			this.splitPane.setDividerLocation(this.inputDividerLocation);
		for (Component shown : area.getComponents())
			if (shown instanceof TasplaqIsovalueResultPanel && shown != component)
				((TasplaqIsovalueResultPanel) shown).getIsovaluePanel().stopIsovalueScheduler();
		area.removeAll();
		area.add(component, BorderLayout.CENTER);
		area.revalidate();
		area.repaint();
	}

	public boolean isADroite(Component component) {
		return SwingUtilities.isDescendingFrom(component, this.rightArea);
	}

	/**
	 * Shows the variant's results: Piecoef's tables, or for Tasplaq the screen of the plate's kind
	 * (Tasdisq, Tasplan, isovalues of a 3D plate). Other modules keep the input view; the history
	 * says the results were read.
	 */
	public void setResultPanelFor(Variant<?> variant, DecoderSet decoders, boolean show) {
		this.cartouchePanel.addHistoryLine(Resource.getLabel("resultats_charges", new String[] { "%v", variant.getIdentifier(), "%m", variant.getEnclosingModule().getName() }));
		if (show && variant instanceof PiecoefVariant)
			this.setArea(this.rightArea, new PiecoefResultPanel(decoders));
		else if (show && variant instanceof TasplaqVariant) {
			TasplaqVariant tasplaqVariant = (TasplaqVariant) variant;
			switch (tasplaqVariant.getPlate().getPlateMode()) {
			case CIRCULAR_PLATE:
				this.setArea(this.rightArea, new TasdisqResultPanel(tasplaqVariant, decoders));
				break;
			case STRIP:
				this.setArea(this.rightArea, new TasplanResultPanel(tasplaqVariant, decoders));
				break;
			default:
				JButton backButton = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
				TasplaqIsovalueResultPanel isovalueResultPanel = new TasplaqIsovalueResultPanel(backButton, tasplaqVariant, physicalQuantity -> null, decoders);
				backButton.addActionListener(e -> this.changePanelDroit(DATA_INPUT));
				this.setArea(this.rightArea, isovalueResultPanel);
			}
		}
	}

	/** Draws the views again after the data changed. */
	public void updateGraphics() {
		this.graphicalPanel.setDataPanel(this.inputPanel.getCurrentDataPanel(), this.inputPanel.getModule());
		this.rightArea.repaint();
		this.leftArea.repaint();
	}

	/**
	 * Covers the window while a project opens: it catches the mouse and shows a wait cursor.
	 */
	private static class WaitGlassPane extends JComponent {

		WaitGlassPane() {
			this.addMouseListener(new MouseAdapter() {
			});
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
			g2d.setComposite(AlphaComposite.SrcOver);
			g2d.setColor(Color.BLACK);
			String text = Resource.getLabel("chargement") + "...";
			g2d.drawString(text, (this.getWidth() - g2d.getFontMetrics().stringWidth(text)) / 2, this.getHeight() / 2);
			g2d.dispose();
		}
	}
}
