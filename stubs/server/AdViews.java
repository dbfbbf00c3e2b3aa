package server;

/** The backend stand-in's calls of one part of the app (see register). */
final class AdViews {

	static void register(Backend backend) {
	}
}
