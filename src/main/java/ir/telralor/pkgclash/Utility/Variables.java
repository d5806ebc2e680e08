/*
 * Static lists that live as long as the process; RequestsTest shows Parser appending each Clash
 * page, so clashPosts grows as pages arrive.
 */
package ir.telralor.pkgclash.Utility;

import ir.telralor.pkgclash.Items.CategoryItem;
import ir.telralor.pkgclash.Items.Feed;
import ir.telralor.pkgclash.Items.Post;

import java.util.ArrayList;

/**
 * State shared by the screens: Parser fills the lists, and the adapters hold them by reference.
 */
public class Variables {
    public static ArrayList<Post> clashPosts = new ArrayList<>();
    public static ArrayList<Post> royalePosts = new ArrayList<>();
    public static ArrayList<Post> categorySearchPosts = new ArrayList<>();
    public static ArrayList<Feed> websiteFeeds = new ArrayList<>();
    public static ArrayList<CategoryItem> clashCategory = new ArrayList<>();
    public static ArrayList<CategoryItem> royaleCategory = new ArrayList<>();
    public static Post singlePost;
    /**
     * Set by SplashActivity from the user's active flags; BuyTest sets clashPremium to make
     * BuyActivity treat Clash as unlocked.
     */
    public static boolean clashPremium = false;
    public static boolean royalePremium = false;
}
