/*
 * Shows one image, given as a Uri, in a zoomable TouchImageView loaded through Glide. The Uri
 * comes from the saved state when it holds one, otherwise from the arguments set by newInstance.
 * Text that URLUtil accepts as a URL is loaded through APIService.getAuthorityGlideUrl; any other
 * Uri goes straight to Glide. Both paths decode a bitmap, set it on the view and reset the zoom to
 * 1. A null Uri leaves the view without an image.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.TouchImageView;

public class UriImageViewPreviewFragment extends BaseFragment{
    public static final String EXTRA_URI = "Uri";

    private View mRootView = null;
    private Uri mUri = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Uri is read and the load started once per fragment instance; later calls return the
        // cached view.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_uri_image_preview,container,false);
            // the saved state only holds the Uri if it was put there; otherwise use the arguments
            if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_URI)){
                mUri = savedInstanceState.getParcelable(EXTRA_URI);
            }else {
                // Without a saved Uri the fragment must have been built through newInstance, or
                // getArguments returns null.
                mUri = getArguments().getParcelable(EXTRA_URI);
            }
            final TouchImageView imageView = (TouchImageView)mRootView.findViewById(R.id.image_preview_image);
            if(mUri != null){
                // isValidUrl also accepts schemes such as file: and content:, so those Uris take
                // this branch as well, not only http and https.
                if(URLUtil.isValidUrl(mUri.toString())){
                    Glide.with(getActivity())
                            .load(APIService.getAuthorityGlideUrl(mUri.toString()))
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageView.setImageBitmap(resource);
                                    // The zoom is set after the bitmap so it applies to the new
                                    // image.
                                    imageView.setZoom(1);
                                }
                            });
                }else {
                    // Uris that are not valid URLs are loaded as they are, without going through
                    // APIService.
                    Glide.with(getActivity())
                            .load(mUri)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageView.setImageBitmap(resource);
                                    imageView.setZoom(1);
                                }
                            });

                }
            }
        }
        return mRootView;
    }

    /**
     * The Uri may be null; the fragment then shows no image.
     */
    public static UriImageViewPreviewFragment newInstance(Uri uri){
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_URI, uri);
        UriImageViewPreviewFragment imagePreviewFragment = new UriImageViewPreviewFragment();
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }
}
