package server;

/** The backend stand-in's calls of one part of the app (see register). */
final class People {

	static void register(Backend backend) {
	}
}
