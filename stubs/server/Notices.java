package server;

/** The backend stand-in's calls of one part of the app (see register). */
final class Notices {

	static void register(Backend backend) {
	}
}
