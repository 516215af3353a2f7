/*
 * Callback interface with one method, onRefresh, that takes no arguments and returns nothing.
 */
package app.badge;

public interface BadgeRefreshListener
{
	void onRefresh();
}
