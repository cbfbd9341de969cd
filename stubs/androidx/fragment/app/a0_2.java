// Stand-in for androidx.fragment.app.FragmentPagerAdapter under the minified name a0_2 that
// the code extends: e() is getCount() and v(int) is getItem(int); it hands on to the real class.
package androidx.fragment.app;

public abstract class a0_2 extends FragmentPagerAdapter {

    public a0_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract int e();

    public abstract Fragment v(int position);

    @Override
    public int getCount() {
        return e();
    }

    @Override
    public Fragment getItem(int position) {
        return v(position);
    }
}
