/*
 * Fills an Android options Menu with action items for different screens, each with a numeric id, a
 * title from ResourceIds4 and, for most, an icon from ResDrawable. The fixed builders (navi,
 * drive, route, simple, search, guide, special) add one screen-specific item, most also add the
 * shared item with id 517, and every one ends with the back-to-navi item. addMenuForFlags turns an
 * int of flags into items instead. Zero clears the menu, a few exact values pick fixed items, and
 * any other value adds one item per set bit, handing the sign bit to addSpecialMenu.
 */
package com.tortafen.ui;

import android.view.Menu;

import com.tortafen.model.ActionBarMenu;

import app.res.ResDrawable;
import app.res.ResourceIds4;

/**
 * Declared abstract and holding only static methods, so callers never create an instance and
 * always pass in the Menu being filled.
 */
public abstract class ActionMenus {
   /**
    * Items are appended, not replaced, so calling this on a menu that already holds items adds
    * them again. The screen item and the shared item use setShowAsAction(1), which puts them in
    * the action bar only if room remains.
    */
   public static void addNaviMenu(Menu menu) {
      menu.add(0, 1073741833, 0, ResourceIds4.naviMenuTitle).setIcon(ResDrawable.naviMenuIcon).setShowAsAction(1);
      menu.add(0, 517, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
      // The value 6 combines always-show with show-with-text, so the back item stays in the bar
      // even when the others move to the overflow.
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   public static void addDriveMenu(Menu menu) {
      menu.add(0, 1073741832, 0, ResourceIds4.driveMenuTitle).setIcon(ResDrawable.driveMenuIcon).setShowAsAction(1);
      menu.add(0, 517, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   public static void addRouteMenu(Menu menu) {
      menu.add(0, 513, 0, ResourceIds4.routeMenuTitle).setIcon(ResDrawable.routeMenuIcon).setShowAsAction(1);
      menu.add(0, 517, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   /**
    * Unlike most builders this one omits the shared 517 item. Its id 16 is the same id
    * addMenuForFlags gives to flag bit 4, so a selection handler sees one id from either path.
    */
   public static void addSimpleMenu(Menu menu) {
      menu.add(0, 16, 0, ResourceIds4.simpleMenuTitle).setIcon(ResDrawable.simpleMenuIcon).setShowAsAction(1);
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   public static void addSearchMenu(Menu menu) {
      menu.add(0, 515, 0, ResourceIds4.searchMenuTitle).setIcon(ResDrawable.searchMenuIcon).setShowAsAction(1);
      menu.add(0, 517, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   /**
    * Uses the same item id 515 as addSearchMenu, so a selection handler cannot tell the two apart
    * by id alone.
    */
   public static void addGuideMenu(Menu menu) {
      menu.add(0, 515, 0, ResourceIds4.guideMenuTitle).setIcon(ResDrawable.guideMenuIcon).setShowAsAction(1);
      menu.add(0, 517, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   /**
    * Called directly and from addMenuForFlags when the sign bit is set. Its item id
    * Integer.MIN_VALUE equals that bit's value.
    */
   public static void addSpecialMenu(Menu menu) {
      menu.add(0, Integer.MIN_VALUE, 0, ResourceIds4.specialMenuTitle).setIcon(ResDrawable.specialMenuIcon).setShowAsAction(1);
      menu.add(0, ActionBarMenu.ACTION_BACK_TO_NAVI, 0, ResourceIds4.backToNaviTitle).setIcon(ResDrawable.backToNaviIcon).setShowAsAction(6);
   }

   /**
    * Zero clears the menu and returns, but any other value only appends, so a caller wanting a
    * fresh menu must clear it first. Exact-value branches return right after adding their items,
    * so no bit test runs for them. Otherwise items are added in the order of the tests below. All
    * use order 0, which keeps insertion order. Example: 5 sets bits 0 and 2 and adds items 1 and
    * 4. 536870917 matches no exact value, and no test reads bit 29, so it also adds items 1 and 4.
    */
   public static void addMenuForFlags(Menu menu, int actionFlags) {
      boolean isEmpty = actionFlags == 0;
      if(isEmpty) {
         menu.clear();
         return;
      }

      boolean matches;
      try {
         // Exact values select a fixed menu; otherwise every set bit adds its own item.
         matches = actionFlags == 536870912;
         if(matches) {
            menu.add(0, 536870912, 0, ResourceIds4.modeTitle0).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 536870913;
         if(matches) {
            menu.add(0, 536870913, 0, ResourceIds4.modeTitle1).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 536870914;
         if(matches) {
            menu.add(0, 536870914, 0, ResourceIds4.modeTitle2).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 536870915;
         if(matches) {
            menu.add(0, 536870915, 0, ResourceIds4.modeTitle3).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 536870916;
         if(matches) {
            menu.add(0, 536870916, 0, ResourceIds4.modeTitle4).setShowAsAction(1);
            return;
         }

         // The exact checks must run before the bit tests. 513 is 512 plus 1, which bitwise would
         // add items 1 and 512, but here it yields items 514 and 512.
         matches = actionFlags == 513;
         if(matches) {
            menu.add(0, 514, 0, ResourceIds4.searchMenuTitle).setIcon(ResDrawable.searchItemIcon).setShowAsAction(1);
            menu.add(0, 512, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 514;
         if(matches) {
            menu.add(0, 513, 0, ResourceIds4.routeMenuTitle).setIcon(ResDrawable.routeItemIcon).setShowAsAction(1);
            menu.add(0, 512, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 515;
         if(matches) {
            menu.add(0, 515, 0, ResourceIds4.guideMenuTitle).setIcon(ResDrawable.guideMenuIcon).setShowAsAction(1);
            menu.add(0, 512, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
            return;
         }

         matches = actionFlags == 516;
         if(matches) {
            menu.add(0, 516, 0, ResourceIds4.guideMenuTitle).setIcon(ResDrawable.guideMenuIcon).setShowAsAction(1);
            menu.add(0, 512, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
            return;
         }

         // Each test masks one bit and, when it is set, adds an item whose id equals that bit's
         // value. Masks below the sign bit give a non-negative result, so > 0 works for them.
         matches = (actionFlags & 1) > 0;
         if(matches) {
            menu.add(0, 1, 0, ResourceIds4.bit0Title).setIcon(ResDrawable.bit0Icon).setShowAsAction(1);
         }

         matches = (actionFlags & 4) > 0;
         if(matches) {
            menu.add(0, 4, 0, ResourceIds4.bit2Title).setIcon(ResDrawable.bit2Icon).setShowAsAction(1);
         }

         matches = (actionFlags & 8) > 0;
         if(matches) {
            menu.add(0, 8, 0, ResourceIds4.bit3Title).setShowAsAction(1);
         }

         matches = (actionFlags & 16) > 0;
         if(matches) {
            menu.add(0, 16, 0, ResourceIds4.simpleMenuTitle).setIcon(ResDrawable.simpleMenuIcon).setShowAsAction(1);
         }

         matches = (actionFlags & 32) > 0;
         if(matches) {
            menu.add(0, 32, 0, ResourceIds4.bit5Title).setShowAsAction(1);
         }

         matches = (actionFlags & 64) > 0;
         if(matches) {
            menu.add(0, 64, 0, ResourceIds4.bit6Title).setIcon(ResDrawable.bit6Icon).setShowAsAction(1);
         }

         matches = (actionFlags & 128) > 0;
         if(matches) {
            menu.add(0, 128, 0, ResourceIds4.bit7Title).setIcon(ResDrawable.bit7Icon).setShowAsAction(1);
         }

         matches = (actionFlags & 256) > 0;
         if(matches) {
            menu.add(0, 256, 0, ResourceIds4.bit8Title).setIcon(ResDrawable.bit8Icon).setShowAsAction(1);
         }

         matches = (actionFlags & 512) > 0;
         if(matches) {
            menu.add(0, 512, 0, ResourceIds4.commonItemTitle).setIcon(ResDrawable.commonItemIcon).setShowAsAction(1);
         }

         matches = (actionFlags & 1024) > 0;
         if(matches) {
            menu.add(0, 1024, 0, ResourceIds4.bit10Title).setShowAsAction(1);
         }

         matches = (actionFlags & 2048) > 0;
         if(matches) {
            menu.add(0, 2048, 0, ResourceIds4.bit11Title).setShowAsAction(1);
         }

         matches = (actionFlags & 4096) > 0;
         if(matches) {
            menu.add(0, 4096, 0, ResourceIds4.bit12Title).setShowAsAction(1);
         }

         matches = (actionFlags & 8192) > 0;
         if(matches) {
            menu.add(0, 8192, 0, ResourceIds4.bit13Title).setShowAsAction(1);
         }

         matches = (actionFlags & 16384) > 0;
         if(matches) {
            menu.add(0, 16384, 0, ResourceIds4.bit14Title).setShowAsAction(1);
         }

         matches = (32768 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 32768, 0, ResourceIds4.bit15Title).setShowAsAction(1);
         }

         matches = (65536 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 65536, 0, ResourceIds4.bit16Title).setShowAsAction(1);
         }

         matches = (131072 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 131072, 0, ResourceIds4.bit16Title).setIcon(ResDrawable.simpleMenuIcon).setShowAsAction(1);
         }

         matches = (262144 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 262144, 0, ResourceIds4.bit18Title).setIcon(ResDrawable.bit18Icon).setShowAsAction(1);
         }

         matches = (524288 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 524288, 0, ResourceIds4.bit19Title).setShowAsAction(1);
         }

         // Bit 24 is tested before bit 20, so when both are set its item appears first in the
         // menu.
         matches = (16777216 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 16777216, 0, ResourceIds4.bit24Title).setIcon(ResDrawable.bit24Icon).setShowAsAction(1);
         }

         matches = (1048576 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 1048576, 0, ResourceIds4.bit20Title).setIcon(ResDrawable.bit20Icon).setShowAsAction(1);
         }

         matches = (2097152 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 2097152, 0, ResourceIds4.bit3Title).setShowAsAction(1);
         }

         matches = (4194304 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 4194304, 0, ResourceIds4.bit22Title).setShowAsAction(1);
         }

         matches = (8388608 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 8388608, 0, ResourceIds4.bit23Title).setShowAsAction(1);
         }

         matches = (33554432 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 33554432, 0, ResourceIds4.bit25Title).setIcon(ResDrawable.simpleMenuIcon).setShowAsAction(1);
         }

         matches = (67108864 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 67108864, 0, ResourceIds4.bit26Title).setShowAsAction(1);
         }

         matches = (134217728 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 134217728, 0, ResourceIds4.bit27Title).setIcon(ResDrawable.bit27Icon).setShowAsAction(1);
         }

         matches = (268435456 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 268435456, 0, ResourceIds4.bit28Title).setIcon(ResDrawable.bit24Icon).setShowAsAction(1);
         }

         matches = (1073741824 & actionFlags) > 0;
         if(matches) {
            menu.add(0, 1073741824, 0, ResourceIds4.bit30Title).setIcon(ResDrawable.bit30Icon).setShowAsAction(1);
         }

         // The sign bit makes the masked value negative, so test against zero.
         matches = (Integer.MIN_VALUE & actionFlags) != 0;
         if(matches) {
            // Adds the special item and a back-to-navi item. Elsewhere in this method every item
            // uses show-if-room only.
            addSpecialMenu(menu);
         }
      } catch (NoSuchMethodError e) {
         e.printStackTrace();
      }
   }
}
