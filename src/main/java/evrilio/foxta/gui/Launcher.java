package evrilio.foxta.gui;

import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jvnet.substance.SubstanceLookAndFeel;

import evrilio.common.Common;
import evrilio.common.DllLink;
import evrilio.common.LicenseException;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.gui.validation.Validator;
import evrilio.foxta.gui.wizard.LicenseInfoWizard;

/**
 * Starts the program: reads the command line, checks the licence, shows the main window, opens the
 * projects given and starts the batch modes. Its (never shown) frame owns the licence dialog.
 * <p>
 * Command line: [-open] file.f4p ... | -validation path | -calculation path
 */
public class Launcher extends JFrame {

	public static final String VALIDATION_COMMUTATOR = "-validation";
	public static final String CALCULATION_COMMUTATOR = "-calculation";
	/** The licence feature the program logs in to. */
	private static final int FEATURE_ID = 25;

	private static volatile boolean validationMode;
	private static volatile boolean calculationMode;
	private static volatile String pathToValidate;
	private static volatile String pathToCalculate;
	private static volatile VersionType lastGoodVersionType;

	public Launcher() {
		super("FoXta");
	}

	public static boolean isValidationMode() {
		return validationMode;
	}

	public static String getPathToValidate() {
		return pathToValidate;
	}

	public static boolean isCalculationMode() {
		return calculationMode;
	}

	public static String getPathToCalculate() {
		return pathToCalculate;
	}

	/** The version the licence checked last gives, or null in demonstration. */
	public static VersionType getLastGoodVersionType() {
		return lastGoodVersionType;
	}

	/**
	 * Reads the command line: a switch takes the value after it, and a value without a switch is
	 * a project to open. Sets the batch modes and returns the arguments.
	 */
	static List<LaunchArgument> parseArguments(String... args) {
		List2<LaunchArgument> arguments = new SmartList<>();
		validationMode = calculationMode = false;
		for (int i = 0; i < args.length; i++) {
			if (!args[i].startsWith("-"))
				arguments.add(new LaunchArgument(args[i]));
			else if (i + 1 < args.length)
				arguments.add(new LaunchArgument(args[i], args[++i]));
			else
				Common.getLogger().warn("Switch without value ignored: " + args[i]);
		}
		for (LaunchArgument argument : arguments) {
			if (argument.getCommutator().equals(VALIDATION_COMMUTATOR)) {
				validationMode = true;
				pathToValidate = argument.getParameter();
			} else if (argument.getCommutator().equals(CALCULATION_COMMUTATOR)) {
				calculationMode = true;
				pathToCalculate = argument.getParameter();
			} else if (!argument.getCommutator().equals(LaunchArgument.DEFAULT_COMMUTATOR))
				Common.getLogger().warn("Unknown switch ignored: " + argument.getCommutator());
		}
		return arguments;
	}

	/** Logs in to the licence of the product chosen by the scan; no product or a refusal gives null. */
	static VersionType checkLicence(Manager manager) {
		AvailableProduct product = LicenseInfoWizard.getLicenseKit(manager).getSelectedProduct();
		if (product == null)
			return null;
		try {
			DllLink.login(product.getKeyId(), FEATURE_ID);
			DllLink.logout(FEATURE_ID);
			return product.getProductType().getVersionType();
		} catch (LicenseException e) {
			Common.getLogger().warn("Licence refused: " + e);
			return null;
		}
	}

	public static void main(String[] args) throws Exception {
		// First, before any module class loads: some read the modes in their static fields.
		List<LaunchArgument> arguments = parseArguments(args);
		SwingUtilities.invokeAndWait(() -> SubstanceLookAndFeel.setSkin(new FoxtaSubstanceSkin()));
		Manager manager = new Manager();
		lastGoodVersionType = checkLicence(manager);
		MainFrame[] mainFrame = new MainFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			mainFrame[0] = new MainFrame(new Launcher(), manager);
			mainFrame[0].setVisible(true);
		});
		for (LaunchArgument argument : arguments) {
			if (argument.getCommutator().equals(LaunchArgument.DEFAULT_COMMUTATOR)) {
				mainFrame[0].ouvrir(new File(argument.getParameter()));
				while (mainFrame[0].isGlassPaneVisible())
					Thread.sleep(10);
			}
		}
		new Thread(() -> Validator.doValidation(mainFrame[0]), "validation").start();
		new Thread(() -> Calculator.doCalculation(mainFrame[0]), "calculation").start();
	}
}
