/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads), under the short names the game imports:
 * only what the game calls. No ad network is reached.
 */
package com.google.ads;

/**
 * Listens to an ad's events.
 */
public interface c_2 {
	void a(a_2 ad, e error);

	void b(a_2 ad);

	void a(a_2 ad);

	void d(a_2 ad);

	void c(a_2 ad);
}
