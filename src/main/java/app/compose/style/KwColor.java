/*
 * Stores text sizes as four singleton subclasses, each holding a long from TextUnitKt.getSp that
 * getValue returns. Large and Title use 24 sp, Medium 18 sp and Small 12 sp. editText gets such a
 * value from ComposeStyleKt.provideFontSizes and uses it as the font size of both its text and its
 * hint.
 */
package app.compose.style;

import androidx.compose.ui.unit.TextUnitKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class KwColor {
   private final long value;

   private KwColor(long value) {
      this.value = value;
   }

   /**
    * The subclasses call this constructor, passing null for the marker; it only forwards value to
    * the private constructor.
    */
   public KwColor(long value, DefaultConstructorMarker marker) {
      this(value);
   }

   public final long getValue() {
      return this.value;
   }

   public static final class Large extends KwColor {
      public static final KwColor.Large INSTANCE = new KwColor.Large();

      private Large() {
         super(TextUnitKt.getSp(24), null);
      }
   }

   public static final class Medium extends KwColor {
      public static final KwColor.Medium INSTANCE = new KwColor.Medium();

      private Medium() {
         super(TextUnitKt.getSp(18), null);
      }
   }

   public static final class Small extends KwColor {
      public static final KwColor.Small INSTANCE = new KwColor.Small();

      private Small() {
         super(TextUnitKt.getSp(12), null);
      }
   }

   public static final class Title extends KwColor {
      public static final KwColor.Title INSTANCE = new KwColor.Title();

      private Title() {
         super(TextUnitKt.getSp(24), null);
      }
   }
}
