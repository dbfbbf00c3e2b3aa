// Stand-in for Play services internals: iterates a wrapped bundle's keys, under the shrinker's name.
package com.google.android.gms.internal.clearcut;

import java.util.Iterator;

import app.core.BundleWrapper;

public final class y2_2 implements Iterator<String> {
	public final Iterator<String> keys;

	public y2_2(BundleWrapper wrapper) {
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
