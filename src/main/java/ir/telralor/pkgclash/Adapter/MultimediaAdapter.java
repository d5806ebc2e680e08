/*
 * Renders a post's body as a list of SubPost parts, one per post_multimedia_item row. Each row
 * holds a text view, an image view, a video player and a fullscreen button. The part's type
 * decides which of these is visible and how its content string is read: as text with web links
 * made clickable, as an image URL loaded through the shared Volley loader, or as a video URI given
 * to EasyVideoPlayer. The adapter registers itself as each player's callback, and the fullscreen
 * button passes the video URL to PlayerActivity.
 */
package ir.telralor.pkgclash.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.dd.CircularProgressButton;

import ir.telralor.pkgclash.Activities.PlayerActivity;
import ir.telralor.pkgclash.Items.SubPost;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.MyTextView;
import ir.telralor.pkgclash.Utility.Volley.AppController;
import ir.telralor.pkgclash.Utility.Volley.NetImageView;

import java.util.ArrayList;

public class MultimediaAdapter extends BaseAdapter implements EasyVideoCallback{

    private Activity activity;
    private ArrayList<SubPost> subPosts;
    private LayoutInflater inflater;

    public MultimediaAdapter(Activity activity, ArrayList<SubPost> subPosts) {
        this.activity = activity;
        this.subPosts = subPosts;
        // The inflater is built from the activity's base context once and reused for every row.
        this.inflater = LayoutInflater.from(activity.getBaseContext());
    }

    @Override
    public int getCount() {
        return subPosts.size();
    }

    @Override
    public Object getItem(int location) {
        return subPosts.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the root's layout
            // params without adding the view to the list.
            convertView = inflater.inflate(R.layout.post_multimedia_item, parent, false);
            // The holder looks up the four child views once, and recycled rows get it back from
            // their tag.
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        final SubPost subPost = subPosts.get(position);

        // Each branch sets all four visibilities, because a recycled row may have shown another
        // type before. A type matching none of the three branches leaves the row exactly as it was
        // last bound.
        if (subPost.getType() == SubPost.Type.text){
            mViewHolder.content.setVisibility(View.VISIBLE);
            mViewHolder.image.setVisibility(View.GONE);
            mViewHolder.player.setVisibility(View.GONE);
            mViewHolder.fullscreen.setVisibility(View.GONE);
            mViewHolder.content.setText(subPost.getContent());
            // Linkify runs after setText and turns only web URLs in the new text into links.
            Linkify.addLinks(mViewHolder.content, Linkify.WEB_URLS);
        }else if (subPost.getType() == SubPost.Type.img){
            mViewHolder.image.setVisibility(View.VISIBLE);
            mViewHolder.content.setVisibility(View.GONE);
            mViewHolder.player.setVisibility(View.GONE);
            mViewHolder.fullscreen.setVisibility(View.GONE);
            // For image parts, the content string is used as the image URL.
            mViewHolder.image.setImageUrl(subPost.getContent(), AppController.getInstance().getImageLoader());
        }else if (subPost.getType() == SubPost.Type.video){
            mViewHolder.player.setVisibility(View.VISIBLE);
            mViewHolder.fullscreen.setVisibility(View.VISIBLE);
            mViewHolder.content.setVisibility(View.GONE);
            mViewHolder.image.setVisibility(View.GONE);
            // Every video row registers this same adapter instance as its player callback.
            mViewHolder.player.setCallback(this);
            // The content string is parsed as-is into the player's source URI.
            mViewHolder.player.setSource(Uri.parse(subPost.getContent()));
            // The listener is replaced on each bind, and it captures the final subPost so the
            // click opens this row's video.
            mViewHolder.fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    // The video URL travels in the "URL" extra.
                    intent.putExtra("URL", subPost.getContent());
                    activity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the four alternative views of a row, which are looked up once when the row is
     * inflated.
     */
    private class MyViewHolder {
        MyTextView content;
        NetImageView image;
        EasyVideoPlayer player;
        CircularProgressButton fullscreen;

        MyViewHolder(View v) {
            content = (MyTextView) v.findViewById(R.id.content);
            image = (NetImageView) v.findViewById(R.id.image);
            player = (EasyVideoPlayer) v.findViewById(R.id.player);
            fullscreen = (CircularProgressButton) v.findViewById(R.id.btn_fullscreen);
        }
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }
}
