/*
 * Adapts a list of picked image paths to a grid of thumbnails. Entries equal to "000000" draw the
 * pick-photo tile with the cover hidden. Paths starting with "http" load from the network, and any
 * other path loads as a local file; both go through Picasso with corners rounded by 4dp.
 */
package cn.cyrenia.vertify.activity.take_away.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.photoview.RoundTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 上传图片gridview
 */
public class TakeAwayPicGridView extends BaseAdapter {
    private ArrayList<String> imagePaths;
    private Context context;

    private LayoutInflater inflater;

    public TakeAwayPicGridView(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        //长度为10时去掉最后一项
        if (imagePaths.size() == 10) {
            imagePaths.remove(imagePaths.size() - 1);

        }
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public String getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder;
        if (convertView == null) {
            holder = new PicViewHolder();
            // Inflated against the parent without attaching, so the grid's layout params apply;
            // the holder is cached on the tag for recycled views.
            convertView = inflater.inflate(R.layout.takeaway_pic_select_gridview_item, parent, false);
            holder.picture = (RemoteImageView) convertView.findViewById(R.id.info_pic_select_iv);
            holder.coverView = (ImageView) convertView.findViewById(R.id.info_pic_cover);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }
        String path = imagePaths.get(position);
        if (path.equals("000000")) {
            // A load still running for the image this recycled view showed would cover the tile.
            Picasso.with(context).cancelRequest(holder.picture);
            holder.picture.setImageResource(R.drawable.pick_photo_small);
            holder.coverView.setVisibility(View.GONE);

        } else {
            // Real images show the cover view, while the pick-photo tile hides it.
            holder.coverView.setVisibility(View.VISIBLE);
            // The prefix test matches both http and https URLs.
            if (path.startsWith("http")) {
                Picasso.with(context)
                        .load(path)
                        .transform(new RoundTransform(PublicUtil.dip2px(4)))
                        .into(holder.picture);

            } else {
                Picasso.with(context)
                        .load("file:///" + path)
                        .transform(new RoundTransform(PublicUtil.dip2px(4)))
                        .into(holder.picture);
            }

        }
        return convertView;
    }

    class PicViewHolder {
        RemoteImageView picture;
        ImageView coverView;
    }

}
