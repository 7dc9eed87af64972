package com.mivorio.dev847757.app979706;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of a photo pager: the photo, loaded by Glide from the assets, with its title and
 * caption. Everything it shows is kept in its arguments, so it comes back after recreation.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private TextView titleView;
    private TextView captionView;

    /** The pager hands in the app's BitmapCache; pages load their photo through Glide instead. */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, BitmapCache bitmapCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ImageView imageView = view.findViewById(R.id.photo_image);
        titleView = view.findViewById(R.id.photo_title);
        captionView = view.findViewById(R.id.photo_caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_ASSET_PATH)).into(imageView);
        // The long press offers the activity's wallpaper and share menu.
        registerForContextMenu(imageView);
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    /** Shows or hides the title and caption; redraw also redraws the page at once. */
    public void setCaptionsVisible(boolean visible, boolean redraw) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (titleView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
            if (redraw) {
                getView().invalidate();
            }
        }
    }
}
