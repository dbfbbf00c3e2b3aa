// Stand-in for Play services measurement internals: a measurement flag.
package app.core;

import core.FlagDefinitions;

public final class ConfigFlags {
	public static final FlagDefinitions filterReferrerCampaigns = new FlagDefinitions();
}
