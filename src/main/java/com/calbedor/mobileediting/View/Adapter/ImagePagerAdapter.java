/*
 * Pages through local image files, showing each in a zoomable TouchImageView created when its page
 * is instantiated. The constructor asks OpenGL ES once for the largest texture size the device
 * supports. Each page reads the image's dimensions from EXIF and compares them with that limit to
 * choose a loader: images below three quarters of the squared limit go through Glide, and larger
 * or unreadable ones go through Universal Image Loader.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.CustomeView.TouchImageView;

import java.io.IOException;
import java.util.List;

/**
 * 图片浏览适配器
 */

public class ImagePagerAdapter extends PagerAdapter{
    private List<LocalMediaHelper.LocalFile> mFileList = null;
    /**
     * Replaced in the constructor by the GL-reported side length, which is what instantiateItem
     * squares.
     */
    private int mMaxTextureSize = 2048 * 2048;

    public ImagePagerAdapter(List<LocalMediaHelper.LocalFile> fileList) {
        mFileList = fileList;
        mMaxTextureSize = getMaxTextureSize();
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LocalMediaHelper.LocalFile file = mFileList.get(position);
        final TouchImageView touchImageView = new TouchImageView(container.getContext());
        // 最大尺寸
        long maxPixels = mMaxTextureSize * mMaxTextureSize;
        // 宽度和高度的默认值为最大值
        long imgPixels = maxPixels;

        try {
            ExifInterface exifInterface = new ExifInterface(file.getPath());
            // Missing width or length tags fall back to the limit itself, so images without size
            // data are treated as large.
            int imgWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, mMaxTextureSize);
            int imageLength = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, mMaxTextureSize);
            // If reading EXIF fails, imgPixels stays at the maximum, so the image goes to the
            // ImageLoader branch.
            imgPixels = imgWidth * imageLength;
        } catch (IOException e) {
        }

        // For example, with a limit of 4096 the threshold is 12,582,912 pixels: a 4000x3000 image
        // (12,000,000) loads through Glide, while a 4096x4096 image does not.
        if(imgPixels < (maxPixels * 3) / 4) {
            Glide.with(container.getContext()).load(file.getUri()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    touchImageView.setImageBitmap(resource);
                    // The zoom is reset once the bitmap arrives so the page starts unzoomed.
                    touchImageView.setZoom(1.0f);
                }
            });
        }else {
            ImageLoader.getInstance().displayImage(file.getUri().toString(), touchImageView);
        }

        // The page fills the pager and is returned as the key object for isViewFromObject and
        // destroyItem.
        container.addView(touchImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return touchImageView;
    }

    /**
     * 获取支持的Texture最大尺寸
     * @return 支持的Texture最大尺寸
     */
    private int getMaxTextureSize() {
        // glGetIntegerv needs a current GL context. This method sets up a throwaway display,
        // config, 64x64 pbuffer surface and ES2 context only to query GL_MAX_TEXTURE_SIZE, then
        // tears them down.
        EGLDisplay eglDisplay =EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int version[]=new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int configAttributes[] = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig eglConfigs[] = new EGLConfig[1];
        int configsNum[] = new int[1];

        // Only the first matching config is requested and used.
        EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, eglConfigs, 0, eglConfigs.length, configsNum, 0);
        EGLConfig eglConfig = eglConfigs[0];

        //创建屏幕属性surface
        EGLSurface EGL14Surface;
        int[] surfaceAttributes = {
                EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64,
                EGL14.EGL_NONE};

        EGL14Surface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttributes, 0);

        int contextAttributes[] =
                {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL14.EGL_NONE
                };
        //创建显示上下文
        EGLContext eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);

        EGL14.eglMakeCurrent(eglDisplay, EGL14Surface, EGL14Surface, eglContext);

        //查询
        int[] result = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, result, 0);
        // The context is unbound before it and the surface are destroyed, and the display is
        // terminated last.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglDestroySurface(eglDisplay, EGL14Surface);
        EGL14.eglTerminate(eglDisplay);
        return result[0];
    }
}
