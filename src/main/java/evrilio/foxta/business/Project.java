/*
 * Holds the project attributes and the eight modules it creates or reads, and moves them to and
 * from disk. read parses the .f4p XML, imports or creates each module, fills each variant's result
 * files from the .f4r zip, then registers every module through its class's static setModule; write
 * produces the same two files. Both end with setSaved, which clears every module's modified flag,
 * so isModified reports only changes made afterwards.
 */
package evrilio.foxta.business;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import evrilio.common.SmartList;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.fondprof.Fondprof;
import evrilio.foxta.business.module.fondsup.Fondsup;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasseldo.Tasseldo;

/**
 * The open project: its attributes and its modules. The .f4p is XML (the project's attributes,
 * one element per module); the .f4r companion is a zip holding the result files of each variant,
 * as "module name/serial/extension".
 */
public class Project {

	private File file;

	private String title = "";

	private String businessNumber = "";

	private String comments = "";

	private boolean useAdvancedTasdisqSubdivisionCount;

	/**
	 * Default 20, the same value read falls back to when the attribute is missing; likewise 1e-4
	 * for the tolerance below.
	 */
	private int advancedTasdisqSubdivisionCount = 20;

	private boolean useAdvancedTasdisqTolerance;

	private double advancedTasdisqTolerance = 1e-4;

	private final List<Module<?>> modules = new SmartList<>();

	public Project() {
		this.modules.add(Fondprof.createNewFondprof());
		this.modules.add(Fondsup.createNewFondsup());
		this.modules.add(Groupie.createNewGroupie());
		this.modules.add(Piecoef.createNewPiecoef());
		this.modules.add(Semiprof.createNewSemiprof());
		this.modules.add(Taspie.createNewTaspie());
		this.modules.add(Tasplaq.createNewTasplaq());
		this.modules.add(Tasseldo.createNewTasseldo());
		// Clearing the flags here makes a fresh project report isModified false until something
		// changes.
		this.setSaved();
	}

	/**
	 * Used only by read, which starts from this empty module list and fills it from the file.
	 */
	private Project(File file) {
		this.file = file;
	}

	public static Project read(File f4p) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		// These three features keep the parser from loading external entities or an external DTD
		// named in the .f4p, so only the file's own content is parsed.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SmartElement root = XMLUtils.convertXMLTree(builder.build(f4p).getRootElement());
		Project project = new Project(f4p);
		project.title = root.getAttributeValue2(String.class, "title", "");
		project.businessNumber = root.getAttributeValue2(String.class, "businessNumber", "");
		project.comments = root.getAttributeValue2(String.class, "comments", "");
		// A missing attribute gives null, which Boolean.parseBoolean turns into false.
		project.useAdvancedTasdisqSubdivisionCount = Boolean.parseBoolean(root.getAttributeValue2("useAdvancedTasdisqSubdivisionCount"));
		project.advancedTasdisqSubdivisionCount = root.getAttributeValue2(XMLExportablePrototype.INTEGER, "advancedTasdisqSubdivisionCount", 20);
		project.useAdvancedTasdisqTolerance = Boolean.parseBoolean(root.getAttributeValue2("useAdvancedTasdisqTolerance"));
		project.advancedTasdisqTolerance = root.getAttributeValue2(XMLExportablePrototype.DOUBLE, "advancedTasdisqTolerance", 1e-4);
		Fondprof fondprof = readModule(root, Fondprof.class, Fondprof::createNewFondprof);
		Fondsup fondsup = readModule(root, Fondsup.class, Fondsup::createNewFondsup);
		Groupie groupie = readModule(root, Groupie.class, Groupie::createNewGroupie);
		Piecoef piecoef = readModule(root, Piecoef.class, Piecoef::createNewPiecoef);
		Semiprof semiprof = readModule(root, Semiprof.class, Semiprof::createNewSemiprof);
		Taspie taspie = readModule(root, Taspie.class, Taspie::createNewTaspie);
		Tasplaq tasplaq = readModule(root, Tasplaq.class, Tasplaq::createNewTasplaq);
		Tasseldo tasseldo = readModule(root, Tasseldo.class, Tasseldo::createNewTasseldo);
		// The order matches the no-argument constructor, so getModules lists the modules the same
		// way whether the project was created or opened.
		project.modules.addAll(List.of(fondprof, fondsup, groupie, piecoef, semiprof, taspie, tasplaq, tasseldo));

		// The key is "module name/serial", the same prefix write gives each zip entry, e.g.
		// "Taspie/3" for the variant with serial 3 of a module named Taspie.
		Map<String, Variant<?>> variants = new HashMap<>();
		for (Module<?> module : project.modules) {
			for (int i = 0; i < module.getVariantCount(); i++) {
				variants.put(module.getName() + "/" + module.getVariantAt(i).getSerial(), module.getVariantAt(i));
			}
		}
		File f4r = getResultFile(f4p);
		if (f4r.isFile()) {
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(f4r))) {
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					// Splitting at the last slash separates that prefix from the extension:
					// "Taspie/3/res" gives the variant key "Taspie/3" and the file key "res".
					// Entries whose prefix matches no variant are skipped.
					int slash = entry.getName().lastIndexOf('/');
					Variant<?> variant = variants.get(entry.getName().substring(0, slash));
					if (variant != null) {
						// On a ZipInputStream, readAllBytes stops at the end of the current entry,
						// so each result file gets only its own bytes.
						variant.getResultManager().getResultFileContents().put(entry.getName().substring(slash + 1), zip.readAllBytes());
					}
				}
			}
		}
		// The static registration comes after the result files are loaded, so each registered
		// module already holds its results.
		Fondprof.setModule(fondprof);
		Fondsup.setModule(fondsup);
		Groupie.setModule(groupie);
		Piecoef.setModule(piecoef);
		Semiprof.setModule(semiprof);
		Taspie.setModule(taspie);
		Tasplaq.setModule(tasplaq);
		Tasseldo.setModule(tasseldo);
		project.setSaved();
		return project;
	}

	/** The module stored under its name, or a fresh one when the file holds none. */
	private static <M extends Module<?>> M readModule(SmartElement root, Class<M> type, Supplier<M> creator) throws Exception {
		// Modules are looked up by the simple class name, while write stores them under getName();
		// the two must agree for a module to be read back, otherwise a fresh module takes its
		// place.
		return root.childExists2(type.getSimpleName())
				? XMLUtils.importFromXML(type, root.getChild2(type.getSimpleName()), new DefaultReferenceContainer())
				: creator.get();
	}

	public void write(File f4p) throws Exception {
		SmartElement root = new DefaultSmartElement("project");
		root.setAttribute2("title", this.title);
		root.setAttribute2("businessNumber", this.businessNumber);
		root.setAttribute2("comments", this.comments);
		root.setAttribute2("useAdvancedTasdisqSubdivisionCount", this.useAdvancedTasdisqSubdivisionCount);
		root.setAttribute2("advancedTasdisqSubdivisionCount", this.advancedTasdisqSubdivisionCount);
		root.setAttribute2("useAdvancedTasdisqTolerance", this.useAdvancedTasdisqTolerance);
		root.setAttribute2("advancedTasdisqTolerance", this.advancedTasdisqTolerance);
		for (Module<?> module : this.modules) {
			root.addContent2(module, module.getName());
		}
		// The .f4p is written before the .f4r; an exception in either leaves file and the modified
		// flags unchanged, since both are updated only at the end.
		try (OutputStream out = new FileOutputStream(f4p)) {
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
		}
		// The zip is rewritten whole each time; a variant with no result files adds no entries and
		// gets none back on read.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(getResultFile(f4p)))) {
			for (Module<?> module : this.modules) {
				for (int i = 0; i < module.getVariantCount(); i++) {
					Variant<?> variant = module.getVariantAt(i);
					for (Map.Entry<String, byte[]> resultFile : variant.getResultManager().getResultFileContents().entrySet()) {
						zip.putNextEntry(new ZipEntry(module.getName() + "/" + variant.getSerial() + "/" + resultFile.getKey()));
						zip.write(resultFile.getValue());
						zip.closeEntry();
					}
				}
			}
		}
		this.file = f4p;
		this.setSaved();
	}

	/** Whether a module was modified since the project was made, opened or saved. */
	public boolean isModified() {
		// Every module must be an AbstractModule, here and in setSaved, or the cast throws
		// ClassCastException.
		return this.modules.stream().anyMatch(module -> ((AbstractModule<?>) module).isModified());
	}

	private void setSaved() {
		for (Module<?> module : this.modules)
			((AbstractModule<?>) module).setModified(false);
	}

	private static File getResultFile(File f4p) {
		String path = f4p.getPath();
		// The path must end in ".f4p": its last four characters are replaced, so "site/pile.f4p"
		// gives "site/pile.f4r".
		return new File(path.substring(0, path.length() - ".f4p".length()) + ".f4r");
	}

	public File getFile() {
		return this.file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public List<Module<?>> getModules() {
		// The live list, not a copy; changes made through it affect what write saves.
		return this.modules;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBusinessNumber() {
		return this.businessNumber;
	}

	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean getUseAdvancedTasdisqSubdivisionCount() {
		return this.useAdvancedTasdisqSubdivisionCount;
	}

	public int getAdvancedTasdisqSubdivisionCount() {
		return this.advancedTasdisqSubdivisionCount;
	}

	public boolean getUseAdvancedTasdisqTolerance() {
		return this.useAdvancedTasdisqTolerance;
	}

	public double getAdvancedTasdisqTolerance() {
		return this.advancedTasdisqTolerance;
	}

}
