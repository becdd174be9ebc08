/*
 * Base class for menu hosts that wrap CompatMenuItem and CompatSubMenu instances in MenuItemS and
 * SubMenuWrapper objects. Each wrapper is built once and reused on later calls through
 * SimpleArrayMap caches created lazily. Subclasses supply the abstract methods, and
 * computeFraction is a standalone ratio helper.
 */
package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.collection.SimpleArrayMap;

import compat.CompatMenuItem;
import compat.CompatSubMenu;

import presenters.Presenter;

public abstract class MenuHost {
	public Object context;

	/**
	 * Typed as Object because the int constructor fills these with arrays. The wrap methods
	 * replace anything that is not a SimpleArrayMap with a new empty map on first use.
	 */
	public Object menuItemCache;
	public Object subMenuCache;

	public MenuHost(Context context) {
		this.context = context;
	}

	public MenuHost(int resource) {
		     // Two float slots and one int slot per entry.
		     menuItemCache = new float [resource * 2];
		     subMenuCache = new int [resource];
	}

	public abstract void bindPresenter(Presenter presenter);

	public abstract void onAttach();

	public abstract void onUpdate();

	public abstract void onDetach();

	public abstract void dispose();

	public abstract void reset();

	public MenuItem wrapMenuItem(MenuItem item) {
		// Items of any other type are returned as they are, without caching.
		if (!(item instanceof CompatMenuItem)) {
			return item;
		}
		CompatMenuItem compatItem = (CompatMenuItem)item;
		if (!(menuItemCache instanceof SimpleArrayMap)) {
			menuItemCache = new SimpleArrayMap < CompatMenuItem, MenuItem > ();
		}
		// The lookup uses the key's equals and hashCode, so a repeated item gets back the wrapper
		// created the first time.
		item = (MenuItem) ((SimpleArrayMap) menuItemCache).getOrDefault(item, null);
		if (item == null) {
			item = new MenuItemS((Context) context, compatItem);
			((SimpleArrayMap) menuItemCache).put(compatItem, item);
		}
		return item;
	}

	public float computeFraction(int computeVerticalScrollRange, int computeVerticalScrollOffset, int computeVerticalScrollExtent) {
		// Float division: a range of 1000, an offset of 200 and an extent of 400 give 2.0. An
		// extent of 0 yields Infinity or NaN rather than an exception.
		return (float)(computeVerticalScrollRange - computeVerticalScrollOffset) / (float)computeVerticalScrollExtent;
	}

	public SubMenu wrapSubMenu(SubMenu subMenu) {
		if (subMenu instanceof CompatSubMenu) {
			CompatSubMenu compatSubMenu = (CompatSubMenu)subMenu;
			if (!(subMenuCache instanceof SimpleArrayMap)) {
				subMenuCache = new SimpleArrayMap < CompatSubMenu, SubMenu > ();
			}
			SubMenu wrapped = (SubMenu) ((SimpleArrayMap) subMenuCache).get(compatSubMenu);
			if (wrapped == null) {
				wrapped = new SubMenuWrapper((Context) context, compatSubMenu);
				((SimpleArrayMap) subMenuCache).put(compatSubMenu, wrapped);
			}
			return wrapped;
		}
		return subMenu;
	}
}
