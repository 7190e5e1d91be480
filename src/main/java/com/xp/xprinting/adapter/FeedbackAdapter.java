/*
 * Shows the images attached to a feedback form in a RecyclerView: one item per Uri in mData,
 * followed by a single footer for adding another. Tapping the footer image opens an action sheet.
 * Its first choice starts the camera with an output Uri from get24MediaFileUri or getMediaFileUri,
 * and its second opens the Matisse picker; both return to the host activity through
 * startActivityForResult. The activity then hands the new Uri or Uris back through addData, which
 * appends them to mData and redraws. Clicks on whole items go to an optional OnItemClickListener,
 * using the position stored as the view tag.
 */
package com.xp.xprinting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.xp.xprinting.R;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: the footer sits at position mData.size(), and every earlier position is an image
     * item.
     */
    private int FOOTERTYPE = 99;
    private int ITEMERTYPE = 100;
    private Activity activity;
    /**
     * Public and the same list the caller passed in. addData and getmData work on this instance.
     */
    public List<Uri> mData;
    /**
     * Set just before the camera starts, so the activity can read where the photo was written when
     * the CODE_TAKE_PHOTO result arrives.
     */
    public Uri photoUri;
    private OnItemClickListener mOnItemClickListener = null;


    /**
     * TYPE_TAKE_PHOTO selects the file kind in the Uri builders. CODE_TAKE_PHOTO (2) is the camera
     * request code and REQUEST_CODE_CHOOSE (1) is the picker's, so the activity tells the two
     * results apart by these values.
     */
    public final int TYPE_TAKE_PHOTO = 1;
    public final int CODE_TAKE_PHOTO = 2;
    private final int REQUEST_CODE_CHOOSE = 1;


    public FeedbackAdapter(List<Uri> mData, Activity activity) {
        this.activity = activity;
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == FOOTERTYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_feedback_foot_ad, parent, false);
            holder = new FootHolder(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The tag holds the position set in onBindViewHolder, so the listener gets
                        // the position from the last bind.
                        int position = (int) v.getTag();
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_feedback_item_ad, parent, false);
            ItemHolder viewHolder = new ItemHolder(v);
            holder = viewHolder;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = (int) v.getTag();
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Stored for the click handlers made once per holder in onCreateViewHolder, which cannot
        // capture a position themselves because holders are reused.
        holder.itemView.setTag(position);

        // The footer's own image opens the action sheet, while a tap elsewhere on the footer only
        // reaches mOnItemClickListener.
        if (holder instanceof FootHolder) {

            ((FootHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertView(null, null, "取消", null, new String[]{"拍照", "相册"}, activity, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                            // Index 0 is the first sheet entry (camera) and 1 is the second
                            // (picker). Any other index does nothing.
                            switch (position) {

                                case 0:
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        photoUri = get24MediaFileUri(TYPE_TAKE_PHOTO);
                                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        activity.startActivityForResult(takeIntent, CODE_TAKE_PHOTO);

                                    } else {
                                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
                                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        activity.startActivityForResult(takeIntent, CODE_TAKE_PHOTO);
                                    }
                                    break;
                                case 1:

                                    showImageChooser();

                                    break;

                                default:
                                    break;
                            }

                        }
                    }).show();

                }
            });

        }


        if (holder instanceof ItemHolder) {

            if (mData != null) {
                Glide.with(activity).load(mData.get(position)).error(R.drawable.intu_mine_head).crossFade().into(((ItemHolder) holder).imageView);
            }
        }


    }


    @Override
    public int getItemCount() {
        // One more than the image count, for the footer. For example, 3 images give 4 items, and a
        // null list still shows the footer.
        return (mData == null ? 0 : mData.size()) + 1;
    }


    private void showImageChooser() {
        // Picks one JPEG, PNG or GIF image. The result goes to the activity's onActivityResult
        // with REQUEST_CODE_CHOOSE.
        Matisse.from(activity).choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)).countable(true).maxSelectable(1).addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)).gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(0.85f).theme(R.style.Matisse_Dracula).imageEngine(new GlideEngine()).forResult(REQUEST_CODE_CHOOSE);


    }

    /**
     * With da null the whole data list is appended. Otherwise only da is added and data is
     * ignored. Either way every item is redrawn.
     */
    public void addData(List<Uri> data, Uri da) {
        if (da == null) {

            mData.addAll(data);
            notifyDataSetChanged();

        } else {
            mData.add(da);
            notifyDataSetChanged();

        }

    }


    @Override
    public int getItemViewType(int position) {

        // Positions at or past the image count are the footer. With 2 images, positions 0 and 1
        // are items and 2 is the footer.
        return position >= mData.size() ? FOOTERTYPE : ITEMERTYPE;
    }

    public List<Uri> getmData() {
        return mData;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.a_feedback_item_img);

        }
    }

    public class FootHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FootHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.a_feedback_foot_img);


        }
    }

    /**
     * Builds a file Uri for a new JPEG in an XPINTPO folder under the shared Pictures directory,
     * named IMG_ plus a yyyyMMdd_HHmmss timestamp. Returns null when the folder cannot be created
     * or type is not TYPE_TAKE_PHOTO. Only the Uri is made here; the camera app writes the file.
     */
    public Uri getMediaFileUri(int type) {

        Uri fileUri = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XPINTPO");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return fileUri;
            }
        }
        File mediaFile;
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == TYPE_TAKE_PHOTO) {

            mediaFile = new File(mediaStorageDir.getPath() + File.separator +

                    "IMG_" + timeStamp + ".jpg");
            fileUri = Uri.fromFile(mediaFile);

        } else {
            return fileUri;
        }

        return fileUri;
    }

    public Uri get24MediaFileUri(int type) {
        Uri fileUri = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XPINTPO");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return fileUri;
            }
        }
        File mediaFile;
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == TYPE_TAKE_PHOTO) {

            mediaFile = new File(mediaStorageDir.getPath() + File.separator +

                    "IMG_" + timeStamp + ".jpg");
            fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mediaFile);
        } else {
            return fileUri;
        }

        return fileUri;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener. Null switches item clicks off, since both handlers check for
     * null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
