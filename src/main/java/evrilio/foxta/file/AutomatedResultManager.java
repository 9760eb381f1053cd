package evrilio.foxta.file;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import evrilio.common.ProgressMonitor;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.business.Manager;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Variant;

/**
 * The exchange files of a variant. The input is written in the kernel directory, where the kernel
 * leaves its result files; they are then packed into the variant, which keeps them and is saved
 * with the project.
 */
public abstract class AutomatedResultManager<R extends AutomatedResultManager<R, V>, V extends Variant<V>> {

	public static final boolean MANUAL_VALIDATION = false;

	protected final V variant;

	private final Map<String, byte[]> resultFileContents = new HashMap<>();

	private boolean calculating;

	protected AutomatedResultManager(V variant) {
		this.variant = variant;
	}

	public abstract ExchangeFile<V> getMainResultFile();

	public abstract R cloneResultManager(V clonedVariant);

	public abstract DecoderSet getDecoders(Whiteboard whiteboard, ProgressMonitor progressMonitor) throws IOException;

	protected abstract Encoder<V> getEncoder();

	protected abstract ExchangeFile<V> getInputFile();

	protected abstract String getTxtFileName();

	protected abstract Sequence<ExchangeFile<V>> getComplementaryResultFilesForTxt();

	/**
	 * The file in the kernel directory, named after the module.
	 */
	protected File getKernelFile(ExchangeFile<V> exchangeFile) {
		return new File(Manager.getKernelDirectory() + File.separator + this.variant.getEnclosingModule().getName().toLowerCase() + exchangeFile.getExtension());
	}

	@SuppressWarnings("unchecked")
	private Sequence<ResultFile<V>> getResultFiles() {
		SmartList<ResultFile<V>> resultFiles = new SmartList<>();
		try {
			for (Field field : getClass().getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof ResultFile) {
					resultFiles.add((ResultFile<V>) field.get(null));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return resultFiles;
	}

	/**
	 * Removes the stale result files of the kernel directory and writes the input there.
	 */
	public synchronized void writeInputFile() throws IOException {
		deleteKernelResultFiles();
		this.resultFileContents.clear();
		this.calculating = true;
		getEncoder().encode(getKernelFile(getInputFile()));
	}

	/**
	 * Packs the result files the kernel left for this variant into it.
	 */
	public synchronized void compressResultFiles() throws IOException {
		if (this.calculating) {
			this.calculating = false;
			try {
				for (ResultFile<V> resultFile : getResultFiles()) {
					File file = getKernelFile(resultFile);
					if (file.isFile()) {
						this.resultFileContents.put(resultFile.getExtension(), Files.readAllBytes(file.toPath()));
					}
				}
				// Results brought by a calculation are saved with the project: it is modified.
				if (!this.resultFileContents.isEmpty())
					((AbstractModule<?>) this.variant.getEnclosingModule()).setModified(true);
			} finally {
				deleteKernelResultFiles();
			}
		}
	}

	/**
	 * The packed result files of the variant by extension, as saved with the project.
	 */
	public synchronized Map<String, byte[]> getResultFileContents() throws IOException {
		compressResultFiles();
		return this.resultFileContents;
	}

	/**
	 * The content of a result file of the variant, or null when it has none.
	 */
	public synchronized InputStream getResultFileInputStream(ExchangeFile<V> exchangeFile) throws IOException {
		byte[] content = getResultFileContents().get(exchangeFile.getExtension());
		return content == null ? null : new ByteArrayInputStream(content);
	}

	public synchronized boolean resultFilesExist() throws IOException {
		for (ResultFile<V> resultFile : getResultFiles()) {
			if (resultFile.isRequired() && getResultFileInputStream(resultFile) == null) {
				return false;
			}
		}
		return getResultFileInputStream(getMainResultFile()) != null;
	}

	public synchronized void removeResultFiles() {
		this.resultFileContents.clear();
		this.calculating = false;
		deleteKernelResultFiles();
	}

	private void deleteKernelResultFiles() {
		for (ResultFile<V> resultFile : getResultFiles()) {
			getKernelFile(resultFile).delete();
		}
	}
}
