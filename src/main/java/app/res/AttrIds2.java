package app.res;

/**
 * Values rise with the letters but are not consecutive: a is 2132017175 and b is 2132017177.
 */
public abstract class AttrIds2 {
   public static int a = 2132017175;
   public static int b = 2132017177;
   public static int c = 2132018019;
   public static int d = 2132018417;

   public AttrIds2() {
   }
}
