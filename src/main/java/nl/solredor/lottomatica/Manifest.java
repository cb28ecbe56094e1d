/*
 * Declares the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package nl.solredor.lottomatica;

public final class Manifest { 

	public static final class permission {
		public static final String C2D_MESSAGE="nl.solredor.lottomatica.permission.C2D_MESSAGE";
	}
}
