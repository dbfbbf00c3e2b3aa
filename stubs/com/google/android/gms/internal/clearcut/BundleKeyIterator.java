// Stand-in for Play services internals: iterates a wrapped bundle's keys.
package com.google.android.gms.internal.clearcut;

import java.util.Iterator;

import app.core.BundleWrapper;

public final class BundleKeyIterator implements Iterator<String> {
	public final Iterator<String> keys;

	public BundleKeyIterator(BundleWrapper wrapper) {
		keys = wrapper.bundle.keySet().iterator();
	}

	@Override
	public boolean hasNext() {
		return keys.hasNext();
	}

	@Override
	public String next() {
		return keys.next();
	}
}
