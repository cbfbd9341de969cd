/*
 * Stores float values as four singleton subclasses, each built from
 * androidx.compose.ui.unit.a_2.f, and getValue returns the value. Large and Title use 16, while
 * Medium and Small use 8. button, checkBox and divider take such a value from
 * ComposeStyleKt.providePaddingSizes and pass its float into their modifiers.
 */
package app.compose.style;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class KwDimension {
   private final float value;

   private KwDimension(float value) {
      this.value = value;
   }

   /**
    * The subclasses call this constructor, passing null for the marker; it only forwards value to
    * the private constructor.
    */
   public KwDimension(float value, DefaultConstructorMarker marker) {
      this(value);
   }

   public final float getValue() {
      return this.value;
   }

   public static final class Large extends KwDimension {
      public static final KwDimension.Large INSTANCE = new KwDimension.Large();

      private Large() {
         super(androidx.compose.ui.unit.a_2.f(16), null);
      }
   }

   public static final class Medium extends KwDimension {
      public static final KwDimension.Medium INSTANCE = new KwDimension.Medium();

      private Medium() {
         super(androidx.compose.ui.unit.a_2.f(8), null);
      }
   }

   public static final class Small extends KwDimension {
      public static final KwDimension.Small INSTANCE = new KwDimension.Small();

      private Small() {
         super(androidx.compose.ui.unit.a_2.f(8), null);
      }
   }

   public static final class Title extends KwDimension {
      public static final KwDimension.Title INSTANCE = new KwDimension.Title();

      private Title() {
         super(androidx.compose.ui.unit.a_2.f(16), null);
      }
   }
}
