package com.wellelia.pixelengine.ads;

import com.google.ads.c_2;

/**
 * Every callback is left empty so ad events cause no action.
 */
class EmptyAdListener implements c_2 {
	@Override
	public void a(com.google.ads.a_2 arg0, com.google.ads.e arg1) {
	}

	@Override
	public void b(com.google.ads.a_2 arg0) {
	}

	@Override
	public void a(com.google.ads.a_2 arg0) {
	}

	@Override
	public void d(com.google.ads.a_2 arg0) {
	}

	@Override
	public void c(com.google.ads.a_2 arg0) {
	}
}
