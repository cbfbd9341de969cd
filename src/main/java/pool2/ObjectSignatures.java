package pool2;

public abstract class ObjectSignatures {

  /**
   * Appends "null", or the object's simple class name followed by '{' and
   * the hex form of its identity hash code.
   */
  public static void appendObjectSignature(Object obj, StringBuilder sb) {
    if (obj == null) {
      sb.append("null");
    } else {
      String clazz = obj.getClass().getSimpleName();
      // Anonymous classes have an empty simple name, so a.b.Outer$1 falls back to Outer$1.
      if (clazz.length() <= 0) {
        clazz = obj.getClass().getName();
        final int end = clazz.lastIndexOf('.');
        if (end > 0) {
          clazz = clazz.substring(end + 1);
        }
      }
      sb.append(clazz);
      sb.append('{');
      // Output looks like Foo{1b6d3586, with no closing brace.
      sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }
  }
}
