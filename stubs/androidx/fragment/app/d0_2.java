// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter under the minified name d0_2 that
// the code extends: e() is getCount(), v(int) is getItem(int) and g(int) is getPageTitle(int).
// Subclasses override either the real or the minified names; each real one hands on to the other.
package androidx.fragment.app;

public abstract class d0_2 extends FragmentStatePagerAdapter {

    public d0_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public int e() {
        return 0;
    }

    public Fragment v(int position) {
        throw new IllegalStateException("getItem(int) or v(int) must be overridden");
    }

    public CharSequence g(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return e();
    }

    @Override
    public Fragment getItem(int position) {
        return v(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return g(position);
    }
}
