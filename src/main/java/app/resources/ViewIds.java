/*
 * Exposes a single public, mutable static view resource id.
 */
package app.resources;

public abstract class ViewIds {
	public static int viewId = 0x7f0a0202;
}
