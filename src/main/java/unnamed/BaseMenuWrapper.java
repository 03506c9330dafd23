/*
 * Wraps na2 menu items in fa1 and ua2 submenus in s92, building each wrapper once and caching it
 * by the wrapped object, so repeated calls return the same wrapper. Objects of any other type pass
 * through unchanged. The caches are created on first use. clearCaches empties them, and
 * removeGroup and removeItem drop cached item wrappers by id.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

abstract class BaseMenuWrapper {
  final Context context;

  private z32<na2, MenuItem> menuItemCache;

  private z32<ua2, SubMenu> subMenuCache;

  BaseMenuWrapper(Context context) {
    this.context = context;
  }

  final MenuItem wrapMenuItem(MenuItem menuItem) {
    if (menuItem instanceof na2) {
      na2 supportMenuItem = (na2) menuItem;
      if (this.menuItemCache == null) {
        this.menuItemCache = new z32<>();
      }
      // menuItem is reused here: it now holds the cached wrapper, or null when this na2 has not
      // been wrapped yet.
      menuItem = this.menuItemCache.get(menuItem);
      if (menuItem == null) {
        menuItem = new fa1(this.context, supportMenuItem);
        this.menuItemCache.put(supportMenuItem, menuItem);
      }
    }
    return menuItem;
  }

  final SubMenu wrapSubMenu(SubMenu subMenu) {
    if (subMenu instanceof ua2) {
      ua2 supportSubMenu = (ua2) subMenu;
      if (this.subMenuCache == null) {
        this.subMenuCache = new z32<>();
      }
      SubMenu subNewMenu = this.subMenuCache.get(supportSubMenu);
      if (subNewMenu == null) {
        subNewMenu = new s92(this.context, supportSubMenu);
        this.subMenuCache.put(supportSubMenu, subNewMenu);
      }
      return subNewMenu;
    }
    return subMenu;
  }

  final void clearCaches() {
    if (this.menuItemCache != null) {
      this.menuItemCache.clear();
    }
    if (this.subMenuCache != null) {
      this.subMenuCache.clear();
    }
  }

  final void removeGroup(int groupId) {
    if (this.menuItemCache == null) {
      return;
    }
    for (int i = 0; i < this.menuItemCache.size(); i++) {
      if (this.menuItemCache.i(i).getGroupId() == groupId) {
        this.menuItemCache.k(i);
        // Stepping back makes the loop re-read index i, which it treats as holding the next entry
        // after k(i), so adjacent matches are not skipped.
        i--;
      }
    }
  }

  final void removeItem(int id) {
    if (this.menuItemCache == null) {
      return;
    }
    for (int i = 0; i < this.menuItemCache.size(); i++) {
      if (this.menuItemCache.i(i).getItemId() == id) {
        // Unlike removeGroup, this stops at the first match, so at most one cached wrapper per id
        // is dropped.
        this.menuItemCache.k(i);
        return;
      }
    }
  }
}
