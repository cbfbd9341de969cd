/*
 * Reads the current screen width in dp from LocalConfiguration and sorts it into width bands split
 * at 360, 600 and 950. It then returns either a TextStyle with a band-specific sp size or a
 * singleton KwDimension or KwColor variant. Each method must be called from composable code with
 * the active Composer. It opens a replaceable group, emits trace events only while tracing is on,
 * and closes the group before returning. The methods share no mutable state and can be called in
 * any order.
 */
package app.compose.style;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.TextUnitKt;
import i1.d0_2;

import o0.a2_2;
import o0.c2_2;

/**
 * Picks text styles, font sizes and padding sizes from the current screen width in dp
 * (breakpoints at 360, 600 and 950).
 */
public abstract class ComposeStyleKt {
   /**
    * Assigned exactly once, in the class's static initializer, from a packed long passed to
    * c2_2.c.
    */
   private static final long accentColor;

   /**
    * Returns 18sp below 360dp, 24sp from 360 to 599dp and 32sp from 600dp up; for example, a 412dp
    * phone gets 24sp. Every band passes a2_2.b.h() as the first argument, so only the sp size
    * changes with width.
    */
   public static final TextStyle provideButtonStyle(Composer $composer, int $changed) {
      // Opens a replaceable group that the endReplaceableGroup call before return must close;
      // leaving it unbalanced would break the composer's group structure for everything composed
      // after it.
      $composer.startReplaceableGroup(-1805583510);
      // Trace start and end are each guarded by the same isTraceInProgress check, so an event is
      // opened and closed only while a trace is recording.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1805583510, $changed, -1, "com.example.compose.provideButtonStyle (ComposeStyle.kt:67)");
      }

      TextStyle style;
      int width;
      label30: {
         // Reading LocalConfiguration through consume also subscribes the caller, so a
         // configuration change such as a rotation that alters the width leads to recomposition
         // and a fresh style.
         Configuration configuration = (Configuration)$composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
         width = configuration.screenWidthDp;
         // Bands are tested from the smallest up with strict less-than, so a boundary width such
         // as exactly 360 falls into the next band up (24sp here).
         if (width < 360) {
            style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(18), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else if (width < 600) {
            style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(24), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else {
            // Both remaining branches end with 32sp; break label30 leaves the block so the
            // assignment below does not run for widths of 950 and above.
            if (width >= 950) {
               style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(32), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
               break label30;
            }

            style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(32), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         }
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceableGroup();
      return style;
   }

   /**
    * Same width bands as provideButtonStyle but with a2_2.b.d() as the first argument and smaller
    * sizes: 10sp, then 16sp, then 22sp from 600dp. A 599dp screen still gets 16sp because the
    * second test is width < 600.
    */
   public static final TextStyle provideGraySmallStyle(Composer $composer, int $changed) {
      $composer.startReplaceableGroup(-1258512554);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1258512554, $changed, -1, "com.example.compose.provideGraySmallStyle (ComposeStyle.kt:127)");
      }

      TextStyle style;
      int width;
      label30: {
         Configuration configuration = (Configuration)$composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
         width = configuration.screenWidthDp;
         if (width < 360) {
            style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(10), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else if (width < 600) {
            style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(16), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else {
            if (width >= 950) {
               style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(22), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
               break label30;
            }

            style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(22), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         }
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceableGroup();
      return style;
   }

   /**
    * Uses a2_2.b.d() like provideGraySmallStyle but is two sp larger in every band: 12, 18 and
    * 24sp.
    */
   public static final TextStyle provideGrayStyle(Composer $composer, int $changed) {
      $composer.startReplaceableGroup(-1515960485);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1515960485, $changed, -1, "com.example.compose.provideGrayStyle (ComposeStyle.kt:115)");
      }

      TextStyle style;
      int width;
      label30: {
         Configuration configuration = (Configuration)$composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
         width = configuration.screenWidthDp;
         if (width < 360) {
            style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(12), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else if (width < 600) {
            style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(18), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else {
            if (width >= 950) {
               style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(24), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
               break label30;
            }

            style = d0_2.a(a2_2.b.d(), TextUnitKt.getSp(24), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         }
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceableGroup();
      return style;
   }

   /**
    * Same sizes as provideGrayStyle (12, 18 and 24sp), but with a2_2.b.h(), the first argument
    * provideButtonStyle also passes; all other arguments match, so that first argument is the only
    * difference between the two.
    */
   public static final TextStyle provideMainStyle(Composer $composer, int $changed) {
      $composer.startReplaceableGroup(-1298066767);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1298066767, $changed, -1, "com.example.compose.provideMainStyle (ComposeStyle.kt:103)");
      }

      TextStyle style;
      int width;
      label30: {
         Configuration configuration = (Configuration)$composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
         width = configuration.screenWidthDp;
         if (width < 360) {
            style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(12), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else if (width < 600) {
            style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(18), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         } else {
            if (width >= 950) {
               style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(24), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
               break label30;
            }

            style = d0_2.a(a2_2.b.h(), TextUnitKt.getSp(24), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null);
         }
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceableGroup();
      return style;
   }

   /**
    * Maps width to a shared singleton: Small below 360dp, Medium up to 599, Title up to 949 and
    * Large from 950. For example, 800dp returns Title.
    */
   public static final KwDimension providePaddingSizes(Composer $composer, int $changed) {
      $composer.startReplaceableGroup(-1922015671);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1922015671, $changed, -1, "com.example.compose.providePaddingSizes (ComposeStyle.kt:91)");
      }

      Configuration configuration = (Configuration)$composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
      int screenWidth = configuration.screenWidthDp;
      KwDimension paddingSizes;
      // Unlike the TextStyle methods, this chain separates 600–949 from 950 and up, so the four
      // bands give four distinct results.
      if (screenWidth < 360) {
         paddingSizes = KwDimension.Small.INSTANCE;
      } else if (screenWidth < 600) {
         paddingSizes = KwDimension.Medium.INSTANCE;
      } else if (screenWidth < 950) {
         paddingSizes = KwDimension.Title.INSTANCE;
      } else {
         paddingSizes = KwDimension.Large.INSTANCE;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceableGroup();
      return paddingSizes;
   }

   /**
    * Uses the same four bounds as providePaddingSizes, so one width picks matching KwColor and
    * KwDimension variants. Change the bounds in both methods together.
    */
   public static final KwColor provideFontSizes(Composer $composer, int $changed) {
      $composer.startReplaceableGroup(-1215648571);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-1215648571, $changed, -1, "com.example.compose.provideFontSizes (ComposeStyle.kt:55)");
      }

      Configuration configuration = (Configuration)$composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
      int screenWidth = configuration.screenWidthDp;
      KwColor fontSizes;
      // There is no lower bound, so a zero or negative width falls into the Small band.
      if (screenWidth < 360) {
         fontSizes = KwColor.Small.INSTANCE;
      } else if (screenWidth < 600) {
         fontSizes = KwColor.Medium.INSTANCE;
      } else if (screenWidth < 950) {
         fontSizes = KwColor.Title.INSTANCE;
      } else {
         // There is no upper cap either: any width of 950 or more, however large, returns Large.
         fontSizes = KwColor.Large.INSTANCE;
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      // The group is closed after the trace end, reversing the opening order so group and trace
      // nesting stay matched.
      $composer.endReplaceableGroup();
      return fontSizes;
   }

   static {
      // ARGB 0xFF00DDFF
      accentColor = c2_2.c(4278246911L);
   }
}
