/*
 * Holds raw resource ids. The single-letter fields are reassignable ints set to fixed numbers,
 * while the named constants read generated R.raw entries for menu_dialog, prompt_tone and eight
 * volume levels.
 */
package app.res;

public abstract class RawIds {
   /**
    * Static but not final, so any code may reassign these at runtime.
    */
   public static int a = 2131886081;
   public static int b = 2131886082;
   public static int c = 2131886083;
   public static int d = 2131886084;
   public static int e = 2131886085;
   public static int f = 2131886086;
   public static int g = 2131886087;
   public static int h = 2131886088;
   public static int i = 2131886089;

   public RawIds() {
   }

    /**
     * Final and taken from R.raw, so these follow the generated ids.
     */
    public static final int menu_dialog = app.res.R.raw.menu_dialog;
    public static final int promptTone = app.res.R.raw.prompt_tone;
    public static final int volumeLevel1 = app.res.R.raw.volume_level1;
    public static final int volumeLevel2 = app.res.R.raw.volume_level2;
    public static final int volumeLevel3 = app.res.R.raw.volume_level3;
    public static final int volumeLevel4 = app.res.R.raw.volume_level4;
    public static final int volumeLevel5 = app.res.R.raw.volume_level5;
    public static final int volumeLevel6 = app.res.R.raw.volume_level6;
    public static final int volumeLevel7 = app.res.R.raw.volume_level7;
    public static final int volumeLevel8 = app.res.R.raw.volume_level8;
}
