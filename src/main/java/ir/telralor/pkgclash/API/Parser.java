/*
 * Turns server JSON into model objects and stores them in static lists on Variables, and the
 * current user in User.me. Post and feed parsing pages through results: the list is cleared only
 * on the first page, and the page counter in Requests is advanced after a page parses completely.
 * Category and category-search lists are rebuilt from scratch on every call. A JSONException is
 * printed and swallowed, so entries added before the bad row stay in the list and the caller is
 * not told.
 */
package ir.telralor.pkgclash.API;

import ir.telralor.pkgclash.Items.CategoryItem;
import ir.telralor.pkgclash.Items.Feed;
import ir.telralor.pkgclash.Items.Post;
import ir.telralor.pkgclash.Items.SubPost;
import ir.telralor.pkgclash.Items.User;
import ir.telralor.pkgclash.Utility.Utilities;
import ir.telralor.pkgclash.Utility.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
    /**
     * request_id 0 selects the Clash list and feedClashOffset, and any other value selects the
     * Royale list and feedRoyaleOffset.
     */
    public static void parsePosts(JSONArray jsonArray, int request_id){
        if(request_id == 0) {
            // Post paging starts at 1, so offset 1 means a first page and old posts are dropped.
            // For example, at offset 1 the list is cleared, filled, and the offset becomes 2, and
            // the next call appends.
            if (Requests.feedClashOffset == 1) Variables.clashPosts.clear();
        }else{
            if (Requests.feedRoyaleOffset == 1) Variables.royalePosts.clear();
        }
        try {
            for(int i=0;i<jsonArray.length();i++){
                JSONObject temp = (JSONObject) jsonArray.get(i);
                Post post = new Post();
                post.setId(temp.getInt("id"));
                post.setTitle(temp.getString("title"));
                post.setImage(temp.getString("image"));
                post.setShortContent(temp.getString("short_content").trim());
                // Only 0 maps to Clash, and any other integer becomes Royale.
                post.setType(temp.getInt("type") == 0 ? Post.Type.Clash : Post.Type.Royale);
                post.setCategory(temp.getInt("category"));
                post.setTime(temp.getString("updated_at"));
                post.setPassedTime(temp.getString("passed_time"));
                // Only the exact value 1 marks a post free, so 0 or 2 both give false.
                if(temp.getInt("free")==1)post.setFree(true);
                else post.setFree(false);

                ArrayList<SubPost> arrayList = new ArrayList<>();
                JSONArray inner = temp.getJSONArray("content");
                for(int x=0;x<inner.length();x++){
                    JSONObject temp2 = (JSONObject) inner.get(x);
                    SubPost subPost = new SubPost();
                    // A row of an unknown type name is skipped.
                    try {
                        // valueOf needs the exact, case-sensitive constant name. A missing "type"
                        // key throws JSONException instead, which ends the whole parse.
                        subPost.setType(SubPost.Type.valueOf(temp2.getString("type")));
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    subPost.setContent(temp2.getString("text"));
                    arrayList.add(subPost);
                }
                post.setContent(arrayList);

                if(request_id == 0)
                    Variables.clashPosts.add(post);
                else
                    Variables.royalePosts.add(post);
            }
            // The offset moves only after every post in the array parsed. If an exception occurs
            // midway, the posts already added stay but the offset is unchanged.
            if(request_id == 0)
                Requests.feedClashOffset++;
            else
                Requests.feedRoyaleOffset++;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Replaces or extends Variables.websiteFeeds with title, image and link entries.
     */
    public static void parseFeeds(JSONArray jsonArray){
        // Feed paging starts at 0, unlike post paging, which starts at 1.
        if (Requests.feedOffset == 0) Variables.websiteFeeds.clear();
        try {
            for(int i=0;i<jsonArray.length();i++){
                JSONObject temp = (JSONObject) jsonArray.get(i);
                Feed feed = new Feed();
                feed.setTitle(temp.getString("title"));
                feed.setImage(temp.getString("image"));
                feed.setLink(temp.getString("link"));
                Variables.websiteFeeds.add(feed);
            }
            // This is skipped on a JSONException, as with posts.
            Requests.feedOffset++;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Reads the nested "user" object from a response.
     */
    public static void parseUser(JSONObject common){
        try {
            JSONObject jsonObject = common.getJSONObject("user");
            User user = new User();
            user.setId(jsonObject.getInt("id"));
            user.setEmail(jsonObject.getString("email"));
            user.setActiveClash(jsonObject.getBoolean("active_clash"));
            user.setActiveRoyale(jsonObject.getBoolean("active_royale"));

            // "ver" is optional. Only a value above 1 sets the flag, and nothing here clears it
            // again.
            if(jsonObject.has("ver"))
                if(jsonObject.getInt("ver") > 1)
                    Utilities.newVersionAvailable = true;
            // User.me is replaced only after every field has been read, so a failed parse keeps
            // the previous user.
            User.me = user;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * type 0 rebuilds clashCategory and any other value rebuilds royaleCategory. The chosen list
     * is emptied first, so each call replaces it fully.
     */
    public static void parseCategories(JSONArray jsonArray, int type){
        if(type == 0)
            Variables.clashCategory.clear();
        else
           Variables.royaleCategory.clear();
        try {
            for(int i=0;i<jsonArray.length();i++){
                JSONObject temp = (JSONObject) jsonArray.get(i);
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setId(temp.getInt("id"));
                categoryItem.setText(temp.getString("name"));
                // Only one level of children is read. A category without "child" never gets
                // setSubItems called.
                if(temp.has("child")){
                    ArrayList<CategoryItem> subItem = new ArrayList<>();
                    JSONArray array = temp.getJSONArray("child");
                    for(int x=0;x<array.length();x++){
                        JSONObject temp2 = (JSONObject) array.get(x);
                        CategoryItem categoryItem2 = new CategoryItem();
                        categoryItem2.setId(temp2.getInt("id"));
                        categoryItem2.setText(temp2.getString("name"));
                        subItem.add(categoryItem2);
                    }
                    categoryItem.setSubItems(subItem);
                }
                if(type == 0)
                    Variables.clashCategory.add(categoryItem);
                else
                    Variables.royaleCategory.add(categoryItem);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Uses the same post parsing as parsePosts, but without request_id or paging.
     */
    public static void parseCategorySearch(JSONArray jsonArray){
        // Cleared on every call, so the list holds only the latest search result.
        Variables.categorySearchPosts.clear();
        try {
            for(int i=0;i<jsonArray.length();i++){
                JSONObject temp = (JSONObject) jsonArray.get(i);
                Post post = new Post();
                post.setId(temp.getInt("id"));
                post.setTitle(temp.getString("title"));
                post.setImage(temp.getString("image"));
                post.setShortContent(temp.getString("short_content").trim());
                post.setType(temp.getInt("type") == 0 ? Post.Type.Clash : Post.Type.Royale);
                post.setCategory(temp.getInt("category"));
                post.setTime(temp.getString("updated_at"));
                post.setPassedTime(temp.getString("passed_time"));
                if(temp.getInt("free")==1)post.setFree(true);
                else post.setFree(false);

                ArrayList<SubPost> arrayList = new ArrayList<>();
                JSONArray inner = temp.getJSONArray("content");
                for(int x=0;x<inner.length();x++){
                    JSONObject temp2 = (JSONObject) inner.get(x);
                    SubPost subPost = new SubPost();
                    try {
                        subPost.setType(SubPost.Type.valueOf(temp2.getString("type")));
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    subPost.setContent(temp2.getString("text"));
                    arrayList.add(subPost);
                }
                post.setContent(arrayList);

                Variables.categorySearchPosts.add(post);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
