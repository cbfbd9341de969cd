/*
 * Holds style resource ids: four reassignable single-letter ints with fixed numbers, and four
 * final constants read from generated R.style entries.
 */
package app.res;

public abstract class Styles {
   public static int a = 2132017175;
   public static int b = 2132017177;
   public static int c = 2132018019;
   public static int d = 2132018417;

   public Styles() {
   }

    public static final int AppTheme = app.res.R.style.AppTheme;
    public static final int BottomSheetDialogTheme = app.res.R.style.BottomSheetDialogTheme;
    public static final int action_dialog_theme = app.res.R.style.action_dialog_theme;
    public static final int dialog_style = app.res.R.style.dialog_style;
}
