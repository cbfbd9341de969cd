package eb;

/** Stand-in under the minified name of Kotlin's NoWhenBranchMatchedException. */
public class l_2 extends kotlin.NoWhenBranchMatchedException {
    public l_2() {
        super();
    }
}
