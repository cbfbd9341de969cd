package app.res;

/**
 * Nine consecutive ids: a is 2131886081, and each next letter adds one, up to i at 2131886089.
 */
public abstract class StyleIds {
   public static int a = 2131886081;
   public static int b = 2131886082;
   public static int c = 2131886083;
   public static int d = 2131886084;
   public static int e = 2131886085;
   public static int f = 2131886086;
   public static int g = 2131886087;
   public static int h = 2131886088;
   public static int i = 2131886089;

   public StyleIds() {
   }
}
