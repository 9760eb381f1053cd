package evrilio.common.xml;

// Replacement for the maker's shared library evrilio.common (not available): map-backed ReferenceContainer.

import java.util.HashMap;
import java.util.Map;

public class DefaultReferenceContainer implements ReferenceContainer {

	private final Map<String, Object> references = new HashMap<>();

	@Override
	public void addReference(String key, Object value) {
		this.references.put(key, value);
	}

	@Override
	public Object getReference(String key) throws ReferenceNotFoundException {
		if (!this.references.containsKey(key)) {
			throw new ReferenceNotFoundException(key);
		}
		return this.references.get(key);
	}
}
