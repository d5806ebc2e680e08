/*
 * Fragment1 with category 1, so it reads the Royale counter.
 */
package ir.telralor.pkgclash.Fragments;

/**
 * The Royale tab: Royale posts.
 */
public class Fragment2 extends Fragment1 {
    public Fragment2() {
        category = 1;
    }
}
